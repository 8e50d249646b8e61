/*
 * Runs the chat window end to end against a local ChatServer. A separate XMPP user named support
 * joins any room it is invited to and queues every message not sent by itself. The test opens the
 * window, sends a line with Enter, and checks that support receives it and that the input clears.
 * It then answers from the room, checks the window shows the answer, and checks that disconnecting
 * leaves support alone in the room. tearDown closes the window, the support connection and the
 * server in that order.
 */
package synevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;

import chat.ChatServer;

public class ChatRoomTest
{
   ChatServer server;
   XMPPConnection support;

   /**
    * Polls the condition every 50 ms and fails with the given message once the deadline has
    * passed.
    */
   static void waitFor(String what, long timeoutMillis, java.util.concurrent.Callable<Boolean> condition) throws Exception
   {
      long end = System.currentTimeMillis() + timeoutMillis;
      while (!condition.call())
      {
         assertTrue(what, System.currentTimeMillis() < end);
         Thread.sleep(50);
      }
   }

   @After
   public void tearDown()
   {
      if (EditorPanel.instance != null)
         EditorPanel.instance.dispose();
      if (support != null)
         support.disconnect();
      if (server != null)
         server.stop();
   }

   @Test
   public void chatWindowTalksWithTheSupportUserInTheRoom() throws Exception
   {
      int port = SynevioUpdateTest.freePort();
      server = new ChatServer(port, new File("stubs/chat/users.txt"));
      support = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", port));
      support.connect();
      // support must be logged in before the window starts, so the window's room invitation
      // reaches it.
      support.login("support", "support");
      final BlockingQueue<MultiUserChat> rooms = new LinkedBlockingQueue<MultiUserChat>();
      final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
      // The listener is added before the window is opened, so the invitation cannot arrive before
      // anyone is listening.
      MultiUserChat.addInvitationListener(support, new InvitationListener()
      {
         public void invitationReceived(Connection connection, String room, String inviter, String reason, String password, Message message)
         {
            MultiUserChat chat = new MultiUserChat(connection, room);
            chat.addMessageListener(new PacketListener()
            {
               public void processPacket(Packet packet)
               {
                  // The room also delivers support's own messages back to it; those come from the
                  // nickname support, which is set at join, and are dropped.
                  if (!packet.getFrom().endsWith("/support"))
                     lines.add(((Message) packet).getBody());
               }
            });
            try
            {
               chat.join("support");
               rooms.add(chat);
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
      });

      // Points the program at the local server before the window is created.
      Lorritix.servers = Arrays.asList("127.0.0.1:" + port);
      EditorPanel.triggerInit();
      final EditorPanel panel = EditorPanel.instance;
      // Waits up to 20 s for support to join the invited room; null means no invitation arrived.
      MultiUserChat room = rooms.poll(20, TimeUnit.SECONDS);
      // The send button being enabled is taken as the sign that support is present in the window's
      // room.
      waitFor("the support user shows in the window's room", 10000, () -> panel.sendButton.isEnabled());

      panel.inputPane.setText("my order does not fill");
      // A synthetic Enter key press on the input pane triggers the send.
      panel.inputPane.dispatchEvent(new KeyEvent(panel.inputPane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
      assertEquals("my order does not fill", lines.poll(10, TimeUnit.SECONDS));
      assertEquals("", panel.inputPane.getText());

      room.sendMessage("which symbol?");
      waitFor("the support user's answer shows in the window", 10000, () -> panel.outputPane.getText().contains("which symbol?"));

      panel.connectButton.doClick();
      assertFalse(panel.chatRoom.isConnected());
      // An occupant count of 1 means only support is left in the room.
      waitFor("the user leaves the room", 10000, () -> room.getOccupantsCount() == 1);
   }
}
