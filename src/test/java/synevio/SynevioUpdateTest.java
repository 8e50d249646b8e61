/*
 * Tests the launcher and the updater in a fresh temporary directory that is made the working
 * directory. startProgram and LorritixStarter read a synevio.cmd file and a jar that the test
 * writes there. The update tests start an UpdateServer on two free local ports and drive
 * SynevioUpdate through one download cycle. Launched and Unlisted are main classes whose effects,
 * a latch and a static flag, show which jar was run. setUp and tearDown swap user.dir and restore
 * it around each test.
 */
package synevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import update.UpdateServer;

public class SynevioUpdateTest
{
   /**
    * Released by Launched.main; it is static so that a main method started only by its class name
    * can reach it.
    */
   static final CountDownLatch launched = new CountDownLatch(1);

   /** The main class named by the manifest of the jar that the test builds. */
   public static class Launched
   {
      public static void main(String[] args) { launched.countDown(); }
   }

   /**
    * Set by Unlisted.main; the starter test requires it to stay false. It is never reset between
    * tests.
    */
   static boolean unlistedRan;

   /** The main class of a jar that synevio.cmd does not list. */
   public static class Unlisted
   {
      public static void main(String[] args) { unlistedRan = true; }
   }

   File dir;
   /**
    * The working directory as it was when the test instance was made, put back after each test.
    */
   String userDir = System.getProperty("user.dir");

   @Before
   public void setUp() throws Exception
   {
      // A new directory per test, made the working directory, so the updater and launcher resolve
      // the synevio.cmd and app.jar written here.
      dir = Files.createTempDirectory("synevio").toFile();
      System.setProperty("user.dir", dir.getPath());
      // The code under test runs in English, whatever the machine's default locale is.
      SynevioLocales.setDefaultLocale(java.util.Locale.ENGLISH);
   }

   @After
   public void tearDown()
   {
      // Restores the working directory so that later tests see the original one.
      System.setProperty("user.dir", userDir);
   }

   @Test
   public void startProgramRunsTheMainClassOfTheJarsOnTheFourthLine() throws Exception
   {
      // The fourth line puts app.jar on a classpath, so the Main-Class in app.jar's manifest,
      // Launched, is expected to run.
      writeAppJar(Launched.class, "java -cp app.jar x");

      SynevioUpdate.startProgram();

      // Waits up to ten seconds, so a launch that happens on another thread still counts.
      assertTrue(launched.await(10, TimeUnit.SECONDS));
   }

   @Test
   public void theStarterSkipsAJarWhoseNameOnlyEndsAListedOne() throws Exception
   {
      // The fourth line lists myapp.jar, whose name ends with app.jar, the only jar present; the
      // starter must not count that as a match.
      writeAppJar(Unlisted.class, "myapp.jar");

      new LorritixStarter().run();

      assertFalse(unlistedRan);
   }

   @Test
   public void aMissingProductPropertiesFileEndsTheCheck() throws Exception
   {
      // The temporary directory holds no product properties file, and the check must still finish
      // and mark itself completed.
      SynevioUpdate update = new SynevioUpdate();
      update.checkForUpdates();
      assertTrue(update.m_CheckForUpdatesCompleted);
   }

   /** app.jar with the main class, and synevio.cmd whose fourth line is line4. */
   void writeAppJar(Class<?> mainClass, String line4) throws Exception
   {
      // Without Manifest-Version the manifest writes no main attributes, so Main-Class would be
      // lost.
      Manifest manifest = new Manifest();
      manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
      manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass.getName());
      // The jar holds only the manifest, so the main class is loaded from the test's own
      // classpath.
      new JarOutputStream(new FileOutputStream(new File(dir, "app.jar")), manifest).close();
      // Lines one to three are filler; only the fourth carries the command under test.
      Files.write(new File(dir, "synevio.cmd").toPath(), ("win\nmac\nunix\n" + line4 + "\n").getBytes());
   }

   public static int freePort() throws Exception
   {
      // Port 0 makes the system pick a free port. The socket closes before the port number is
      // returned, so the port is free again for the server.
      try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
   }

   SynevioUpdate updateFrom(String uri) throws Exception
   {
      // SynevioUpdate sets the static waiter flag on its own. The loop polls every 50 ms until it
      // is set and only then uses updateClient.
      SynevioUpdate update = new SynevioUpdate();
      while (!SynevioUpdate.waiter)
         Thread.sleep(50);
      // startUp must succeed before any file list is asked for.
      assertTrue(update.updateClient.startUp(uri));
      // Asks for product at version 1; the served version file holds 2, and new.jar is expected to
      // come down.
      update.filesToDownload = update.updateClient.getFilesToUpdate("product", "1");
      // The message count equals the number of files and is set before the first download starts.
      update.m_NumberMessages = update.filesToDownload.size();
      // Starts the download chain. Completion is flagged later and polled for at most 200 × 50 ms
      // = 10 seconds.
      update.downloadNextFile();
      for (int i = 0; i < 200 && !update.m_CheckForUpdatesCompleted; i++)
         Thread.sleep(50);
      update.updateClient.cleanup();
      return update;
   }

   @Test
   public void updateDownloadsTheServersNewerFilesAndPutsThemInPlace() throws Exception
   {
      File served = Files.createTempDirectory("served").toFile();
      Files.write(new File(served, "version").toPath(), "2".getBytes());
      Files.write(new File(served, "new.jar").toPath(), "new contents".getBytes());
      int port = freePort(), httpPort = freePort();
      UpdateServer server = new UpdateServer(served, port, httpPort);
      try {
         // The query sets the blob transfer upload URL to the server's HTTP port.
         SynevioUpdate update = updateFrom("tcp://127.0.0.1:" + port + "?jms.blobTransferPolicy.uploadUrl=http://localhost:" + httpPort + "/");
         assertTrue(update.m_CheckForUpdatesCompleted);
         assertTrue(update.m_CheckUpdateSuccessful);
         assertEquals("new contents", new String(Files.readAllBytes(new File(dir, "new.jar").toPath())));
         // No new.jar_ is left, so the download ended up under its final name.
         assertFalse(new File(dir, "new.jar_").exists());
      } finally {
         // Stopped in finally so that the ports are freed even when an assertion fails.
         server.stop();
      }
   }

   @Test
   public void aWrongChecksumIsADownloadError() throws Exception
   {
      File served = Files.createTempDirectory("served").toFile();
      Files.write(new File(served, "version").toPath(), "2".getBytes());
      Files.write(new File(served, "new.jar").toPath(), "new contents".getBytes());
      int port = freePort(), httpPort = freePort();
      // md5 is overridden to flip the first hex digit, 0 to 1 and any other digit to 0; for
      // example a3… becomes 03…, so the checksum the server sends never matches the file.
      UpdateServer server = new UpdateServer(served, port, httpPort) {
         @Override
         protected String md5(File file) throws Exception
         {
            String md5 = super.md5(file);
            return (md5.charAt(0) == '0' ? "1" : "0") + md5.substring(1);
         }
      };
      try {
         SynevioUpdate update = updateFrom("tcp://127.0.0.1:" + port + "?jms.blobTransferPolicy.uploadUrl=http://localhost:" + httpPort + "/");
         assertTrue(update.m_CheckForUpdatesCompleted);
         // The cycle ends as completed but not successful, and the file is not put in place.
         assertFalse(update.m_CheckUpdateSuccessful);
         assertFalse(new File(dir, "new.jar").exists());
      } finally {
         server.stop();
      }
   }
}
