/*
 * Stores a property through an encrypting SimplePropertiesFile and checks that the plain value is
 * absent from the file's bytes. It then reads the value back through a second instance on the same
 * path.
 */
package synevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SimplePropertiesFileTest
{
   @Test
   public void anEncryptedFileIsWrittenAndReadBack() throws Exception
   {
      File file = File.createTempFile("defaults", ".sav");
      SimplePropertiesFile written = new SimplePropertiesFile(file.getPath(), true);
      written.setProperty("product", "Trading Desk");
      assertTrue(written.store());
      // ISO-8859-1 maps each byte to one char, so any byte sequence can be searched as text.
      assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("Trading Desk"));

      SimplePropertiesFile read = new SimplePropertiesFile(file.getPath(), true);
      assertTrue(read.load());
      assertEquals("Trading Desk", read.getProperty("product"));
   }
}
