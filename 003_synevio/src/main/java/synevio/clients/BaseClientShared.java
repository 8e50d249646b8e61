/*
 * Holds one ActiveMQ connection opened on first use, two daemon executors and a registry of
 * subscriptions, shared by the BaseClient objects registered with addClient. Each subscribed topic
 * or queue gets one session and consumer; its messages are decoded once and handed to each
 * listener in the order they subscribed, while JMS MessageListeners get the raw message instead. A
 * subscription is closed when its last listener leaves, and removing a client takes it out of
 * every subscription. After close, subscribe calls and client requests return without doing
 * anything.
 */
package synevio.clients;

import synevio.exceptions.SynevioClientException;
import synevio.listeners.ClientControlListener;
import synevio.types.Defs;
import synevio.types.jms.ClientControlMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.transport.TransportListener;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** What the clients of one server connection share: the JMS connection, the executors and the topic subscriptions. */
public class BaseClientShared {

	protected static final Logger logger = LogManager.getLogger(BaseClientShared.class.getName());

	protected String connectString;
	protected String source;
	public XClientShared xshared;
	/**
	 * Volatile because clients read it from their own threads before sending requests.
	 */
	public volatile boolean isClosed;
	protected final List<BaseClient> sharedClients = new CopyOnWriteArrayList<BaseClient>();
	protected final ArrayList<BaseClient> sharedClientsTempList = new ArrayList<BaseClient>();
	private ActiveMQConnection connection;
	private final Map<String, Subscription> subscriptions = new HashMap<String, Subscription>();
	/**
	 * A single thread, so the tasks given to it run one at a time in the order they were
	 * submitted.
	 */
	private final ExecutorService baseExecutor;
	/**
	 * A cached pool that creates threads as tasks need them.
	 */
	private final ExecutorService baseExecutorAlt;

	/** One consumer of a topic (or queue) and the listeners its messages go to. */
	class Subscription implements MessageListener {
		final String name;
		boolean isTopic;
		Session session;
		MessageConsumer consumer;
		/**
		 * Copy-on-write, so onMessage can loop over the listeners while others subscribe or leave.
		 */
		final List<Object> listeners = new CopyOnWriteArrayList<Object>();

		Subscription(String name) {
			this.name = name;
		}

		/**
		 * Decoding waits for the first listener that isn't a MessageListener and is then reused
		 * for the rest; one listener's exception is logged without stopping delivery to the
		 * others.
		 */
		public void onMessage(Message m) {
			Object value = null;
			for (Object listener : listeners) {
				try {
					if (listener instanceof MessageListener) {
						((MessageListener) listener).onMessage(m);
						continue;
					}
					if (value == null)
						value = BaseClient.fromJmsMessage(m);
					deliver(listener, value);
				} catch (Exception e) {
					logger.error(e, e);
				}
			}
		}
	}

	public BaseClientShared(String connectString, XClientShared xshared) {
		this.connectString = connectString;
		this.xshared = xshared;
		// Daemon threads, so the executors don't keep the JVM running.
		baseExecutor = Executors.newSingleThreadExecutor(daemonThreads());
		baseExecutorAlt = Executors.newCachedThreadPool(daemonThreads());
	}

	private ThreadFactory daemonThreads() {
		return new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				t.setDaemon(true);
				t.setName(BaseClientShared.this.getClass().getSimpleName());
				return t;
			}
		};
	}

	public String getSource() {
		return source;
	}

	public ExecutorService getBaseExecutor() {
		return baseExecutor;
	}

	public ExecutorService getBaseExecutorAlt() {
		return baseExecutorAlt;
	}

	public boolean needsConsistentServerConnection() {
		return false;
	}

	//- Clients ---------------------------

	public int addClient(BaseClient client) {
		// The first client added starts the connection-wide work through initNewSampleClient;
		// returns the client count after adding.
		sharedClients.add(client);
		if (sharedClients.size() == 1)
			initNewSampleClient(client);
		return sharedClients.size();
	}

	public void removeClient(BaseClient client) {
		sharedClients.remove(client);
		// Loops over a snapshot because sharedUnsubscribeToTopic may remove entries from the map.
		for (Subscription s : subscriptionsCopy())
			if (s.listeners.contains(client))
				sharedUnsubscribeToTopic(s.name, null, s.isTopic, client);
	}

	/** The client that runs the jobs of the whole connection (e.g. the news source updater). */
	protected void initNewSampleClient(BaseClient newClient) {
		newClient.initAfterConstruction();
	}

	public BaseClient getClient() {
		// The earliest added client still registered, or null.
		return sharedClients.isEmpty() ? null : sharedClients.get(0);
	}

	public List<BaseClient> getClientsInto(List<BaseClient> list) {
		list.addAll(sharedClients);
		return list;
	}

	//- Connection ---------------------------

	public synchronized Connection getConnection() {
		// The connection is opened on first use, so a missing connect string fails here and not at
		// construction.
		if (connection == null && connectString == null)
			throw new SynevioClientException(getClass().getSimpleName() + ": the login named no broker for this server");
		if (connection == null) try {
			ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(connectString);
			// ActiveMQ deserializes ObjectMessage bodies only from these packages, which
			// fromJmsMessage relies on.
			factory.setTrustedPackages(Arrays.asList("synevio", "java.lang", "java.util", "java.math"));
			connection = (ActiveMQConnection) factory.createConnection();
			connection.addTransportListener(new TransportListener() {
				public void onCommand(Object command) {
				}

				public void onException(IOException error) {
					logger.error(error, error);
				}

				public void transportInterupted() {
					asyncTransportInterruptedShared();
				}

				public void transportResumed() {
					asyncTransportResumedShared();
				}
			});
			// Consumers receive messages only after start.
			connection.start();
		} catch (JMSException e) {
			// A partly built connection is closed and the field reset, so the next call tries
			// again.
			if (connection != null)
				try {
					connection.close();
				} catch (JMSException ignored) {
				}
			connection = null;
			throw new SynevioClientException(e.toString());
		}
		return connection;
	}

	public void asyncTransportInterruptedShared() {
		logger.info(connectString + " interrupted");
	}

	public void asyncTransportResumedShared() {
		logger.info(connectString + " resumed");
	}

	//- Topics ---------------------------

	private static String key(String name, boolean isTopic) {
		return (isTopic ? "topic://" : "queue://") + name;
	}

	private synchronized List<Subscription> subscriptionsCopy() {
		return new ArrayList<Subscription>(subscriptions.values());
	}

	/** Adds a listener to a topic; messages are read once per topic and handed to each listener in order. */
	public synchronized void sharedSubscribeToTopic(String topicName, String group, boolean isTopic, boolean ordered, Object listener) {
		// Does nothing once closed. The first listener opens a session and an asynchronous
		// consumer; later listeners only join its list, and the same listener isn't added twice.
		if (isClosed)
			return;
		String k = key(topicName, isTopic);
		Subscription s = subscriptions.get(k);
		try {
			if (s == null) {
				s = new Subscription(topicName);
				s.isTopic = isTopic;
				s.session = getConnection().createSession(false, Session.AUTO_ACKNOWLEDGE);
				s.consumer = s.session.createConsumer(isTopic ? s.session.createTopic(topicName) : s.session.createQueue(topicName));
				s.consumer.setMessageListener(s);
				subscriptions.put(k, s);
			}
			if (!s.listeners.contains(listener))
				s.listeners.add(listener);
		} catch (Exception e) {
			logger.error(e, e);
			// A subscription that failed before it was stored gets its session closed here; one
			// already stored is left in place.
			if (s != null && s.session != null && subscriptions.get(k) != s)
				BaseClient.closeQuietly(s.session);
			throw new SynevioClientException(e.toString());
		}
	}

	public synchronized void sharedUnsubscribeToTopic(String topicName, String group, boolean isTopic, Object listener) {
		String k = key(topicName, isTopic);
		Subscription s = subscriptions.get(k);
		if (s == null)
			return;
		s.listeners.remove(listener);
		// When the last listener leaves, the session is closed, which also closes its consumer.
		if (s.listeners.isEmpty()) {
			subscriptions.remove(k);
			BaseClient.closeQuietly(s.session);
		}
	}

	public synchronized List<String> getTopicsOfListener(Object listener) {
		ArrayList<String> ret = new ArrayList<String>();
		for (Subscription s : subscriptions.values())
			if (s.listeners.contains(listener))
				ret.add(s.name);
		return ret;
	}

	void deliver(Object listener, Object value) {
		// XHandler is checked first, then shared objects, then clients; a client control listener
		// gets only ClientControlMessage values, and other kinds of listener get nothing.
		if (listener instanceof BaseClient.XHandler)
			((BaseClient.XHandler) listener).run(value);
		else if (listener instanceof BaseClientShared)
			((BaseClientShared) listener).dispatchToHandler(value);
		else if (listener instanceof BaseClient)
			((BaseClient) listener).dispatchToHandler(value);
		else if (listener instanceof ClientControlListener && value instanceof ClientControlMessage)
			((ClientControlListener) listener).onClientControlMessage((ClientControlMessage) value);
	}

	/** Handles a message of a topic that this shared object subscribed itself to. */
	public void dispatchToHandler(Object value) {
		BaseClient client = getClient();
		if (client != null)
			client.dispatchToHandler(value);
	}

	/** Sends the client control messages of the connection's user to the listener. */
	public void subscribeToClientControlAllUsers(ClientControlListener listener) {
		// Needs the shared user set by the first BaseClient; until it is set, nothing is
		// subscribed.
		if (xshared.sharedUser != null && xshared.shouldSubscribeToClientControl())
			sharedSubscribeToTopic(Defs.getClientUserControlTopic(xshared.sharedUser), "", true, false, listener);
	}

	public String printMessage(Object listener) {
		return listener == null ? "null" : listener.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(listener));
	}

	public void close() {
		// Set first, so concurrent subscribe calls and client requests stop before the sessions go
		// away.
		isClosed = true;
		// Sessions are closed outside the lock through a snapshot; then the map is cleared and the
		// connection closed under the lock.
		for (Subscription s : subscriptionsCopy())
			BaseClient.closeQuietly(s.session);
		synchronized (this) {
			subscriptions.clear();
			try {
				if (connection != null)
					connection.close();
			} catch (JMSException e) {
				logger.debug(e, e);
			}
			connection = null;
		}
		// Tasks already queued still run, since shutdown doesn't interrupt them.
		baseExecutor.shutdown();
		baseExecutorAlt.shutdown();
	}
}
