/*
 * Fetches updates from a message server by JMS request and reply. startUp must succeed first: it
 * opens the connection and session that both request methods use. getFilesToUpdate and
 * getFileInputStream each send a MapMessage to "update.request.queue" that names a new temporary
 * reply queue, then wait a limited time for the answer. updateVersion rewrites the "version" key
 * of a local properties file. cleanup closes the current producer, consumer, session and
 * connection, and resets each field to null.
 */
package synevio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.BlobMessage;
import org.apache.activemq.util.IdGenerator;

public class UpdateClient
{
   /**
    * These are set by startUp and stay null until it succeeds; cleanup sets them back to null.
    */
   Connection connection = null;
   Session    session    = null;

   /**
    * These hold the consumer and producer of the most recent request, since each request call
    * replaces them; cleanup closes whichever pair is current.
    */
   MessageConsumer receiver = null;
   MessageProducer sender   = null;

   //===========================================================

   public boolean startUp(String serverURI)
   {
      // Returns true only when a started connection and a session both exist; any exception
      // returns false.
      try
      {
         // connect to update server,
         // if not connection, then no updates avaliable
         // so just continue
         connection = startConnection(serverURI);
         if (connection == null)
         {
            System.out.println("unable to connect to update servers");
            return false;
         }

         // create a non-transacted, auto-acknowledge session for JMS
         session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

         return true;
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return false;
   }

   //===========================================================

   public void updateVersion(String propertiesFileName, int version)
   {
      try
      {
         // The whole file is loaded and its stream closed before the same path is opened for
         // writing, because FileOutputStream truncates on open; reversing the order would lose
         // every existing key.
         FileInputStream in = new FileInputStream(propertiesFileName);
         Properties props = new Properties();
         try
         {
            props.load(in);
         }
         finally
         {
            in.close();
         }

         FileOutputStream out = new FileOutputStream(propertiesFileName);
         try
         {
            // Only "version" changes, but store writes back every loaded key; a null comment omits
            // the header comment line.
            props.setProperty("version", Integer.toString(version));
            props.store(out, null);
         }
         finally
         {
            out.close();
         }
      }
      catch (Exception ex)
      {
         System.out.println(ex);
         ex.printStackTrace();
      }
   }

   //===========================================================
   @SuppressWarnings("unchecked")
   public List<String> getFilesToUpdate(String product, String version)
   {
      try
      {
         // Each call makes its own temporary queue, so a reply can only reach the consumer created
         // for that request.
         Queue tempQueue = session.createTemporaryQueue();

         MapMessage request = session.createMapMessage();
         request.setString("request", "version");
         request.setString("product", product);
         request.setString("version", version);
         // The server is expected to send its answer to this reply-to destination.
         request.setJMSReplyTo(tempQueue);

         // receive the response on this temporary comsumer
         receiver = session.createConsumer(tempQueue);

         // send the request to the update queue, the reply comes back on the temp queue
         Queue requestQueue = session.createQueue("update.request.queue");
         sender = session.createProducer(requestQueue);
         sender.send(request);

         // waiting 15 seconds for reply, then just continue on anyway
         Message message = receiver.receive(15000);


         // A 15-second timeout makes receive return null, which fails this check, so the method
         // returns null; a reply of any other message type also returns null.
         if (message instanceof MapMessage)
         {
            MapMessage mapMessage = (MapMessage) message;
            // The cast is unchecked, so the element type is not verified until each element is
            // used as a String.
            List<String> filenames = (List<String>) mapMessage.getObject("filenames");
            for (String filename : filenames)
            {
               System.out.println("need to update: " + filename);
            }
            return filenames;
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return null;
   }

   //===========================================================

   public FileInfo getFileInputStream(String filename)
   {
      try
      {
         Queue tempQueue = session.createTemporaryQueue();

         MapMessage request = session.createMapMessage();
         request.setString("request", "file");
         request.setString("filename", filename);
         request.setJMSReplyTo(tempQueue);

         // receive the response on this temporary comsumer
         receiver = session.createConsumer(tempQueue);

         // send the request to the update queue, the reply comes back on the temp queue
         Queue requestQueue = session.createQueue("update.request.queue");
         sender = session.createProducer(requestQueue);
         sender.send(request);

         // waiting 10 minutes for file to come down, then give up
         Message message = receiver.receive(600000);
         // A null result from the 10-minute timeout, or a reply that is not a blob, gives null.
         if (!(message instanceof BlobMessage))
            return null;
         BlobMessage blobMessage = (BlobMessage) message;

         // The returned name comes from the reply's "filename" property, not from the requested
         // name.
         String serverFilename = message.getStringProperty("filename");
         String checksum =  message.getStringProperty("checksum");
         // The stream is handed to the caller unread.
         InputStream inputStream = blobMessage.getInputStream();

         FileInfo fileInfo = new FileInfo(serverFilename, checksum, inputStream);

         return fileInfo;
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return null;
   }

   //===========================================================

   private String getMacAddress()
   {
      // The empty string is returned when the local host has no matching interface or hardware
      // address, or when a lookup fails.
      String s = "";
      try
      {
         InetAddress ip = InetAddress.getLocalHost();
         NetworkInterface network = NetworkInterface.getByInetAddress(ip);
         if (network == null)
            return s;
         byte[] mac = network.getHardwareAddress();
         if (mac == null)
            return s;

         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < mac.length; i++)
         {
            // %02X prints a negative byte as its unsigned value, so bytes {0x00, 0x1A, 0xFF} give
            // "00-1A-FF", with a dash after every byte except the last.
            sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
         }
         s = sb.toString();
      }
      catch (UnknownHostException e)
      {
         e.printStackTrace();
      }
      catch (SocketException e)
      {
         e.printStackTrace();
      }
      return s;
   }

   //===========================================================

   private Connection startConnection(String server)
   {
      Connection connection = null;
      try
      {
         ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory("<username>", "<password>", server);
         // Generated client IDs use the local MAC string as their prefix.
         IdGenerator clientIdGenerator = new IdGenerator(getMacAddress());
         connection = connectionFactory.createConnection();

         // The ID is set before start, since JMS accepts a client ID only before a connection is
         // used.
         if (connection.getClientID() == null)
            connection.setClientID(clientIdGenerator.generateId());
         // Until start is called, no messages are delivered, so the request methods' receive calls
         // would get no replies.
         connection.start();
         return connection;
      }
      catch (Exception ex)
      {
         // connection not made, just return null
         System.out.println("Could not connect to: " + server);
         // A connection that was created but failed later is closed so that it is not left open.
         if (connection != null)
         {
            try
            {
               connection.close();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
      }

      return null;
   }

   //===================================================================
   public void cleanup()
   {
      try
      {
         // Resources are closed in the reverse order of creation, and each field is set to null so
         // a second call skips it.
         if (sender != null)
         {
            sender.close();
            sender = null;
         }
         if (receiver != null)
         {
            receiver.close();
            receiver = null;
         }
         if (session != null)
         {
            session.close();
            session = null;
         }
         if (connection != null)
         {
            connection.close();
            connection = null;
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
}
