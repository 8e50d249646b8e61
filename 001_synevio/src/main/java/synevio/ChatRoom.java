/*
 * Runs an anonymous XMPP support chat: connect() logs in, sendRequest() joins a workgroup's queue,
 * and the workgroup's invitation makes invitationReceived() join the chat room that sendMessage()
 * talks in. The calls need that order, because sendRequest uses the connection and sendMessage
 * uses the joined room. The connection, workgroup and room are shared state that the package's
 * listener classes reach through the static getters and setters. Incoming room traffic goes to the
 * MessageHandler given at construction, and disconnect() leaves the room and closes the
 * connection, whichever of them exists.
 */
package synevio;

import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.workgroup.WorkgroupInvitation;
import org.jivesoftware.smackx.workgroup.WorkgroupInvitationListener;
import org.jivesoftware.smackx.workgroup.user.Workgroup;

/**
 * The support chat: an anonymous XMPP connection that waits in a workgroup's queue and then talks in the room
 * the workgroup invites it to.
 */
public class ChatRoom implements WorkgroupInvitationListener {
	private final String host;
	private final int port;
	/**
	 * Not final because it may be null until connect(), which then fills it from the anonymous
	 * user's address.
	 */
	private String nickname;
	private final MessageHandler handler;
	private XMPPConnection connection;
	private Workgroup workgroup;
	private MultiUserChat room;

	public ChatRoom(String host, int port, String nickname, MessageHandler handler) {
		this.host = host;
		this.port = port;
		this.nickname = nickname;
		this.handler = handler;
	}

	/**
	 * Order matters: the close listener is in place before login, and the nickname fallback needs
	 * the user address that the anonymous login assigns.
	 */
	public void connect() throws XMPPException {
		connection = new XMPPConnection(new ConnectionConfiguration(host, port));
		connection.connect();
		connection.addConnectionListener(new ConnectionCloseHandler(this));
		connection.loginAnonymously();
		// The local part of the assigned user address becomes the nickname when none was given.
		if (nickname == null)
			nickname = StringUtils.parseName(connection.getUser());
	}

	// Joins the queue of the named workgroup with the user's metadata; false when the workgroup is not available.
	public boolean sendRequest(String name, Map metadata) throws XMPPException {
		// Precondition: connect() has run. The address is the name, then @workgroup., then the
		// server's service name; for example, name sales gives sales@workgroup. followed by that
		// service name.
		workgroup = new Workgroup(name + "@workgroup." + connection.getServiceName(), connection);
		if (!workgroup.isAvailable())
			return false;
		// The queue and invitation listeners are added before joinQueue, so they are in place when
		// the workgroup answers.
		workgroup.addQueueListener(new WorkgroupQueueListener(this));
		workgroup.addInvitationListener(this);
		Form form = new Form(Form.TYPE_SUBMIT);
		for (Object key : metadata.keySet()) {
			// a form field needs a name
			if (key.toString().length() == 0)
				continue;
			FormField field = new FormField(key.toString());
			field.setType(FormField.TYPE_TEXT_SINGLE);
			form.addField(field);
			// Each key becomes a single-line text field, and its value goes through
			// String.valueOf, so a null value is sent as the text null.
			form.setAnswer(key.toString(), String.valueOf(metadata.get(key)));
		}
		workgroup.joinQueue(form, nickname);
		return true;
	}

	/**
	 * Message and presence listeners go on before join, so they are in place for the room's first
	 * traffic.
	 */
	public void invitationReceived(WorkgroupInvitation invitation) {
		MultiUserChat chat = new MultiUserChat(connection, invitation.getGroupChatName());
		chat.addMessageListener(new MessageListener2(this));
		chat.addParticipantListener(new PresenceListener(this));
		// The room is set before join and reset to null if join fails, so sendMessage and
		// disconnect see no half-joined room.
		room = chat;
		try {
			chat.join(nickname);
		} catch (XMPPException e) {
			room = null;
			ErrorHandler.report(e);
		}
	}

	/**
	 * Precondition: an invitation has been joined, because room is null before that.
	 */
	public void sendMessage(String text) throws XMPPException {
		room.sendMessage(text);
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	/**
	 * Each field is read once into a local, so the null check and the call use the same object
	 * even if a listener's setter replaces the field meanwhile.
	 */
	public void disconnect() {
		MultiUserChat chat = room;
		if (chat != null)
			chat.leave();
		XMPPConnection con = connection;
		if (con != null)
			con.disconnect();
	}

	/**
	 * These package-level accessors let the listener classes read and change this chat's state.
	 */
	static String getNickname(ChatRoom chatRoom) {
		return chatRoom.nickname;
	}

	static MessageHandler getHandler(ChatRoom chatRoom) {
		return chatRoom.handler;
	}

	static void setWorkgroup(ChatRoom chatRoom, Workgroup workgroup) {
		chatRoom.workgroup = workgroup;
	}

	static void setRoom(ChatRoom chatRoom, MultiUserChat room) {
		chatRoom.room = room;
	}

	static void setConnection(ChatRoom chatRoom, XMPPConnection connection) {
		chatRoom.connection = connection;
	}
}
