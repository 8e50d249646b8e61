/*
 * Listens to an XMPP connection on behalf of a chat room. When the connection closes, normally or
 * on error, it sets the room's workgroup, multi-user chat and connection to null through
 * ChatRoom's static setters. The reconnection callbacks do nothing, so this listener never
 * restores those fields.
 */
package synevio;

import org.jivesoftware.smackx.workgroup.user.Workgroup;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

class ConnectionCloseHandler implements ConnectionListener {
	
	final ChatRoom owner;
	
	ConnectionCloseHandler(ChatRoom o) {
		this.owner = o;
	}
	
	@Override
	public void connectionClosed() {
		ChatRoom.setWorkgroup(owner, (Workgroup) null);
		ChatRoom.setRoom(owner, (MultiUserChat) null);
		ChatRoom.setConnection(owner, (XMPPConnection) null);
	}

	@Override
	public void connectionClosedOnError(Exception arg0) {
		ChatRoom.setWorkgroup(owner, (Workgroup) null);
		ChatRoom.setRoom(owner, (MultiUserChat) null);
		ChatRoom.setConnection(owner, (XMPPConnection) null);
	}

	@Override
	public void reconnectingIn(int arg0) { }

	@Override
	public void reconnectionFailed(Exception arg0) { }

	@Override
	public void reconnectionSuccessful() { }
}
