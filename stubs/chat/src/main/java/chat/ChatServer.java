// Stand-in for the support chat server, which can't be had here; it is not the real server.
// It starts the embedded Apache Vysper XMPP server on 127.0.0.1 with its multi-user chat (rooms at chat.DOMAIN)
// and the workgroup queue of WorkgroupQueue (workgroups at workgroup.DOMAIN). The support users come from a
// data file ("name password" a line, default stubs/chat/users.txt); the program's user logs in anonymously.
// Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=chat.ChatServer -Dexec.args="[PORT] [USERS_FILE]"
package chat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.Anonymous;
import org.apache.vysper.xmpp.authorization.Plain;
import org.apache.vysper.xmpp.authorization.SASLMechanism;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCModule;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Conference;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;

public class ChatServer {
	public static final String DOMAIN = "127.0.0.1";
	private static final String KEY_PASSWORD = "stand-in";

	private final XMPPServer server = new XMPPServer(DOMAIN);

	public ChatServer(int port, File usersFile) throws Exception {
		MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
		AccountManagement accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
		List<String> agents = new ArrayList<String>();
		for (String line : Files.readAllLines(usersFile.toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length < 2 || fields[0].startsWith("#"))
				continue;
			accounts.addUser(EntityImpl.parse(fields[0] + "@" + DOMAIN), fields[1]);
			agents.add(fields[0] + "@" + DOMAIN);
		}
		server.setStorageProviderRegistry(storage);
		server.setSASLMechanisms(Arrays.<SASLMechanism>asList(new Plain(), new Anonymous()));
		server.addEndpoint(new LocalEndpoint(port));
		// TLS is not used on this machine (see LocalEndpoint); the server still wants a key store to start
		KeyStore keys = KeyStore.getInstance("JKS");
		keys.load(null, null);
		ByteArrayOutputStream keyStore = new ByteArrayOutputStream();
		keys.store(keyStore, KEY_PASSWORD.toCharArray());
		server.setTLSCertificateInfo(new ByteArrayInputStream(keyStore.toByteArray()), KEY_PASSWORD);
		Conference conference = new Conference("Support");
		server.start();
		server.addModule(new MUCModule("chat", conference));
		server.addModule(new WorkgroupQueue(conference, "chat." + DOMAIN, agents));
	}

	public void stop() {
		server.stop();
	}

	// Vysper's TCP endpoint, listening on 127.0.0.1 only, without TLS
	static class LocalEndpoint implements Endpoint {
		private final int port;
		private ServerRuntimeContext context;
		private NioSocketAcceptor acceptor;

		LocalEndpoint(int port) {
			this.port = port;
		}

		public void setServerRuntimeContext(ServerRuntimeContext serverRuntimeContext) {
			context = serverRuntimeContext;
		}

		public void start() throws IOException {
			acceptor = new NioSocketAcceptor();
			acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
			XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
				// a session starts as if TLS were done: the server offers the log-in at once
				public void sessionCreated(IoSession session) throws Exception {
					super.sessionCreated(session);
					((SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER)).setState(SessionState.ENCRYPTED);
				}
			};
			handler.setServerRuntimeContext(context);
			acceptor.setHandler(handler);
			acceptor.setReuseAddress(true);
			acceptor.bind(new InetSocketAddress("127.0.0.1", port));
		}

		public void stop() {
			acceptor.unbind();
			acceptor.dispose();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5222;
		File users = new File(args.length > 1 ? args[1] : "stubs/chat/users.txt");
		new ChatServer(port, users);
		System.out.println("Chat stand-in on 127.0.0.1:" + port);
	}
}
