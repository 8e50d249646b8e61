// Stand-in for the update server, which can't be had here; it is not the real server.
// It starts an embedded ActiveMQ broker on 127.0.0.1 and answers the updater's requests on
// update.request.queue from a folder of files: "version" lists the folder's files when the client's
// version is older than the folder's (the number in the folder's file "version"), "file" sends one
// file as a BlobMessage with its MD5. The blob bodies are served over HTTP on localhost, the host and
// port of the client's blob transfer policy (http://localhost:8080 by default).
// Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=update.UpdateServer -Dexec.args="FOLDER [BROKER_PORT] [HTTP_PORT]"
package update;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.BlobMessage;
import org.apache.activemq.broker.BrokerService;

import com.sun.net.httpserver.HttpServer;

import synevio.types.Utils;

public class UpdateServer implements MessageListener
{
   final File folder;
   final int httpPort;
   BrokerService broker;
   HttpServer http;
   Connection connection;
   Session session;
   MessageProducer replier;

   public UpdateServer(File folder, int brokerPort, int httpPort) throws Exception
   {
      this.folder = folder;
      this.httpPort = httpPort;
      http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
      http.createContext("/", exchange -> {
         File file = fileNamed(exchange.getRequestURI().getPath().substring(1));
         if (file == null) {
            exchange.sendResponseHeaders(404, -1);
         } else {
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream os = exchange.getResponseBody()) {
               Files.copy(file.toPath(), os);
            }
         }
         exchange.close();
      });
      http.start();
      broker = new BrokerService();
      broker.setPersistent(false);
      broker.setUseJmx(false);
      broker.addConnector("tcp://127.0.0.1:" + brokerPort);
      broker.start();
      connection = new ActiveMQConnectionFactory("vm://" + broker.getBrokerName() + "?create=false").createConnection();
      connection.start();
      session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      replier = session.createProducer(null);
      session.createConsumer(session.createQueue("update.request.queue")).setMessageListener(this);
   }

   /** A file of the folder by its base name, never the version file nor anything outside the folder. */
   File fileNamed(String name)
   {
      File file = new File(folder, new File(name).getName());
      return file.isFile() && !file.getName().equals("version") ? file : null;
   }

   int folderVersion() throws IOException
   {
      return Integer.parseInt(new String(Files.readAllBytes(new File(folder, "version").toPath())).trim());
   }

   public void onMessage(Message message)
   {
      try {
         MapMessage request = (MapMessage) message;
         Message reply;
         if ("version".equals(request.getString("request"))) {
            ArrayList<String> names = new ArrayList<String>();
            if (olderThanFolder(request.getString("version"))) {
               for (File file : folder.listFiles())
                  if (fileNamed(file.getName()) != null)
                     names.add(file.getName());
            }
            MapMessage answer = session.createMapMessage();
            answer.setObject("filenames", names);
            reply = answer;
         } else {
            File file = fileNamed(request.getString("filename"));
            if (file == null)
               return;
            BlobMessage blob = ((ActiveMQSession) session).createBlobMessage(new URL("http://localhost:" + httpPort + "/" + file.getName()));
            blob.setStringProperty("filename", request.getString("filename"));
            blob.setStringProperty("checksum", md5(file));
            reply = blob;
         }
         replier.send(message.getJMSReplyTo(), reply);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   boolean olderThanFolder(String clientVersion) throws IOException
   {
      try {
         return Integer.parseInt(clientVersion.trim()) < folderVersion();
      } catch (NullPointerException | NumberFormatException e) {
         return true;
      }
   }

   protected String md5(File file) throws Exception
   {
      return Utils.getMD5Checksum(file.getPath());
   }

   public void stop() throws Exception
   {
      connection.close();
      broker.stop();
      http.stop(0);
   }

   public static void main(String[] args) throws Exception
   {
      new UpdateServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 3277, args.length > 2 ? Integer.parseInt(args[2]) : 8080);
      System.out.println("update server stand-in serving " + args[0]);
   }
}
