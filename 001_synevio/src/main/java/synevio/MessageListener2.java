/*
 * Forwards incoming chat messages to the room's handler, skipping those the room sent itself.
 */
package synevio;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

class MessageListener2 implements PacketListener {
   final ChatRoom owner;

   MessageListener2(ChatRoom owner) {
      this.owner = owner;
   }

   @Override
   public void processPacket(Packet packet) {
      Message message = (Message) packet;
      // The resource part of the sender address is compared with the room's nickname; a null body
      // is passed on to the handler as is.
      String sender = StringUtils.parseResource(message.getFrom());
      if (!sender.equals(ChatRoom.getNickname(owner))) {
         String content = message.getBody();
         ChatRoom.getHandler(owner).handle(content);
      }

   }
}
