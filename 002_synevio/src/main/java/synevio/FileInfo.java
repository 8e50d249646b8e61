/*
 * Holds one downloaded file's name, its checksum, and an open stream of its contents.
 */
package synevio;

import java.io.InputStream;

public class FileInfo
{
   public String fileName;
   public String checksum;
   public InputStream inputStream;

   public FileInfo(String fileName, String checksum, InputStream inputStream)
   {
      this.fileName = fileName;
      this.checksum = checksum;
      this.inputStream = inputStream;
   }
}
