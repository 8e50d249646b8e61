package synevio;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Type;
import org.jivesoftware.smack.util.StringUtils;

class PresenceListener implements PacketListener { // Обработчик изменения статуса присутствия пользователя на сервере XMPP
	final ChatRoom connection;
	
	PresenceListener(final ChatRoom chatRoom) { // Принимаем внешние параметры
		connection = chatRoom;
	}
	
	public void processPacket(final Packet packet) { // Обрабатываем сообщения сервиса присутствия
		final Presence presence = (Presence) packet;
		final String from = StringUtils.parseResource(presence.getFrom());
		final boolean available = presence.getType().equals(Type.available);
		if (!available)
			return;
		if (!from.equals(ChatRoom.getNickname(connection))) {
			ChatRoom.getHandler(connection).handle(PresenceState.AVAILABLE); // Восстанавливаем статус присутствия "доступен"
		}
	}

}
