// Stand-in for the workgroup queue of the support chat server (the part smack's Workgroup joins), which
// Vysper hasn't got; it is not the real server. Any JID at workgroup.DOMAIN is a workgroup: a directed
// presence is answered as available; a join-queue request is accepted, the user gets his queue status
// and then an invitation from the workgroup into a new room of the multi-user chat, to which the support
// users of the data file are invited too. The room's messages are routed by the chat, not answered here.
package chat;

import java.util.ArrayList;
import java.util.List;

import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Conference;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.RoomType;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainer;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaHandler;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.server.components.ComponentStanzaProcessor;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xml.fragment.XMLElement;

public class WorkgroupQueue extends DefaultModule implements Component, StanzaHandler {
	static final String NAMESPACE = "http://jabber.org/protocol/workgroup";
	static final String CLIENT = "jabber:client";

	private final Conference conference;
	private final String roomDomain;
	private final List<String> agents;
	private final List<String> waiting = new ArrayList<String>();
	private ServerRuntimeContext context;
	private int rooms;

	public WorkgroupQueue(Conference conference, String roomDomain, List<String> agents) {
		this.conference = conference;
		this.roomDomain = roomDomain;
		this.agents = agents;
	}

	public void initialize(ServerRuntimeContext serverRuntimeContext) {
		context = serverRuntimeContext;
	}

	public String getName() {
		return "workgroup queue";
	}

	public String getVersion() {
		return "1";
	}

	public String getSubdomain() {
		return "workgroup";
	}

	public StanzaProcessor getStanzaProcessor() {
		ComponentStanzaProcessor processor = new ComponentStanzaProcessor(context);
		processor.addHandler(this);
		return processor;
	}

	public boolean verify(Stanza stanza) {
		return true;
	}

	public boolean isSessionRequired() {
		return false;
	}

	public ResponseStanzaContainer execute(Stanza stanza, ServerRuntimeContext serverRuntimeContext, boolean isOutboundStanza,
			SessionContext sessionContext, SessionStateHolder sessionStateHolder) {
		Entity user = stanza.getFrom();
		// the workgroup answers under the address the user wrote
		String workgroup = stanza.getAttributeValue("to");
		SessionContext session = context.getResourceRegistry().getSessionContext(user.getResource());
		if (session == null)
			return null;
		if (stanza.getName().equals("presence")) {
			if (stanza.getAttributeValue("type") == null)
				session.getResponseWriter().write(new StanzaBuilder("presence", CLIENT).addAttribute("from", workgroup)
						.addAttribute("to", user.getFullQualifiedName()).build());
			return null;
		}
		XMLElement request = stanza.getFirstInnerElement();
		if (!stanza.getName().equals("iq") || request == null || !request.getName().equals("join-queue"))
			return null;
		session.getResponseWriter().write(new StanzaBuilder("iq", CLIENT).addAttribute("type", "result")
				.addAttribute("id", stanza.getAttributeValue("id")).addAttribute("from", workgroup)
				.addAttribute("to", user.getFullQualifiedName()).build());
		String room;
		synchronized (this) {
			waiting.add(user.getFullQualifiedName());
			session.getResponseWriter().write(new StanzaBuilder("message", CLIENT).addAttribute("from", workgroup)
					.addAttribute("to", user.getFullQualifiedName()).startInnerElement("queue-status", NAMESPACE)
					.startInnerElement("position", NAMESPACE).addText(String.valueOf(waiting.indexOf(user.getFullQualifiedName()))).endInnerElement()
					// the room is opened at once: no time to wait
					.startInnerElement("time", NAMESPACE).addText("0").endInnerElement()
					.endInnerElement().build());
			room = "support" + (++rooms) + "@" + roomDomain;
		}
		conference.findOrCreateRoom(EntityImpl.parseUnchecked(room), room, RoomType.Open, RoomType.Public);
		session.getResponseWriter().write(invitation(room, workgroup, user.getFullQualifiedName()));
		for (String agent : agents)
			for (SessionContext agentSession : context.getResourceRegistry().getSessions(EntityImpl.parseUnchecked(agent)))
				agentSession.getResponseWriter().write(invitation(room, workgroup, agent));
		synchronized (this) {
			waiting.remove(user.getFullQualifiedName());
		}
		return null;
	}

	private static Stanza invitation(String room, String workgroup, String to) {
		return new StanzaBuilder("message", CLIENT).addAttribute("from", room).addAttribute("to", to)
				.startInnerElement("x", "http://jabber.org/protocol/muc#user").startInnerElement("invite", "http://jabber.org/protocol/muc#user")
				.addAttribute("from", workgroup).endInnerElement().endInnerElement().build();
	}
}
