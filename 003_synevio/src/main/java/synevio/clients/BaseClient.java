/*
 * Sends request messages to a server's request queue over the JMS connection held in a shared
 * BaseClientShared object, and collects replies from a temporary reply queue; a reply may arrive
 * in several parts. Messages travel either as serialized Java objects or as JSON text tagged with
 * their class name; toJmsMessage writes both forms and fromJmsMessage reads them. The shared
 * object holds the topic subscriptions and hands decoded topic messages back to dispatchToHandler,
 * which finds by reflection the handleMessage method that fits the message's class and caches it.
 * The BaseProvider calls build on these requests, with the nested helper fetching account lists
 * and user infos, while the nested handler classes pass callbacks on to registered listeners.
 */
package synevio.clients;

import synevio.exceptions.SynevioClientException;
import synevio.interfaces.BaseProvider;
import synevio.types.ServerType;
import synevio.types.account.SubAccountId;
import synevio.types.account.TradeableAccountsRequestMessage;
import synevio.types.account.TraderInfo;
import synevio.types.account.UserAndGroup;
import synevio.types.account.UserGeneralInfo;
import synevio.types.jms.RequestMessage;
import synevio.types.jms.ServerStatusRequestMessage;
import synevio.types.jms.TimeRequestMessage;
import synevio.types.jms.TraderInfoRequestMessage;
import synevio.types.jms.UserGeneralInfoRequestMessage;
import synevio.types.serialization.JSONTokenerSynevio;
import synevio.types.serialization.SynevioArchiverFromJson;
import synevio.types.serialization.SynevioArchiverToJson;
import synevio.types.serialization.SynevioBufReader;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;
import synevio.types.trading.SecurityDefinition;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

import org.apache.activemq.advisory.AdvisorySupport;
import org.apache.activemq.command.ActiveMQDestination;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** BaseClient sends requests to one server type over JMS and receives its replies and topic messages. */
public abstract class BaseClient implements BaseProvider {

	/** JMS property of a reply: true while more parts of the same answer follow. */
	public static final String MORE_PARTS = "moreParts";
	/** JMS property of a JSON text message: the class of the archived message. */
	public static final String MESSAGE_CLASS = "messageClass";

	/** How long a request waits for each part of its reply. */
	public static long serverResponseTimeout = 30000L;

	/**
	 * Static so the nested ListHandler can log listener failures too.
	 */
	protected static final Logger logger = LogManager.getLogger(BaseClient.class.getName());

	protected BaseClientShared shared;
	protected String trader;
	protected String user;
	protected String password;
	protected String systemName;
	protected BaseClientHelperDefault helper;
	/**
	 * Stays -1 until an advisory message reports how many consumers read the request queue;
	 * testServer treats only 0 as a known absent server.
	 */
	protected volatile int serverConsumerCount = -1;
	/**
	 * Offset in milliseconds from the last successful round trip; it is meaningful only once
	 * hasTimeCorrection is true, and it defaults to 0.
	 */
	private long approximateTimeCorrection;
	private boolean hasTimeCorrection;
	/**
	 * Maps each message class to the handleMessage method found for it; a class with no matching
	 * method isn't stored, so it is searched again on every message.
	 */
	private Map<Class, Method> handleMessageMethods = new ConcurrentHashMap<Class, Method>();

	/**
	 * Trader and user are stored upper-cased, as are all user and account names this class sends
	 * in requests.
	 */
	public BaseClient(String trader, String user, String password, String systemName, BaseClientShared shared) {
		this.trader = upper(trader);
		this.user = upper(user);
		this.password = password;
		this.systemName = systemName;
		this.shared = shared;
		this.helper = new BaseClientHelperDefault();
		// Only the first client built over a shared object sets the shared user, which is later
		// used to name the client control topic.
		if (shared.xshared.sharedUser == null)
			shared.xshared.sharedUser = this.user;
	}

	// Must be overriden to define the server type.
	protected abstract ServerType getServerType();

	/**
	 * Null means the queue name gets no sub-type suffix.
	 */
	protected String getServerSubType() {
		return null;
	}

	/** The queue the server of this client reads its requests from. */
	protected String getServerRequestTopicName() {
		// Example: a server type named FOO with no sub-type gives synevio.foo.request, and a
		// sub-type X gives synevio.foo.request.X.
		String subType = getServerSubType();
		return "synevio." + getServerType().name().toLowerCase() + ".request" + (subType == null ? "" : "." + subType);
	}

	public BaseClientShared getShared() {
		return shared;
	}

	/**
	 * Hook called by BaseClientShared.initNewSampleClient on the first client added; it does
	 * nothing here.
	 */
	public void initAfterConstruction() {
	}

	protected boolean shouldSubscribeToClientControl() {
		return true;
	}

	public int getClientVersion() {
		return 1;
	}

	public String getUser() {
		return user;
	}

	public String getTrader() {
		return trader;
	}

	public ExecutorService getMiscExecutor() {
		return shared.getBaseExecutorAlt();
	}

	/**
	 * Detaches this client and drops its topic subscriptions; the shared connection itself stays
	 * open.
	 */
	public void close() {
		shared.removeClient(this);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + getServerType() + " " + user;
	}

	//- Requests ---------------------------

	/** Sends a request and returns the server's answer (the same message class, results filled in), or null. */
	public RequestMessage getServerResponse(RequestMessage request) {
		// A one-element array lets the anonymous handler store the first part it receives; any
		// later parts of a multi-part reply are ignored.
		final RequestMessage[] answer = new RequestMessage[1];
		getServerResponses(request, new RequestMessage.Handler<RequestMessage>() {
			public void handleServerResponse(RequestMessage response) {
				if (answer[0] == null)
					answer[0] = response;
			}

			public void endServerResponse() {
			}
		});
		// Null when no reply came before the timeout, and also when every reply decoded to null.
		return answer[0];
	}

	/** Sends a request whose answer comes in parts; each part goes to the handler, then endServerResponse. Returns false on timeout. */
	public boolean getServerResponses(RequestMessage request, RequestMessage.Handler handler) {
		// Once the shared connection is closed, no request is sent and the handler is never
		// called.
		if (shared.isClosed)
			return false;
		Session session = null;
		TemporaryQueue replyTo = null;
		MessageConsumer consumer = null;
		try {
			request.setExpectsReply(true);
			// Each request gets its own session and temporary reply queue, so the replies of
			// concurrent requests are kept apart.
			session = shared.getConnection().createSession(false, Session.AUTO_ACKNOWLEDGE);
			replyTo = session.createTemporaryQueue();
			consumer = session.createConsumer(replyTo);
			Message m = toJmsMessage(session, request);
			m.setJMSReplyTo(replyTo);
			MessageProducer producer = session.createProducer(session.createQueue(getServerRequestTopicName()));
			producer.send(m);
			// Each receive waits up to serverResponseTimeout anew, so a reply in three parts may
			// take up to three timeouts in total.
			while (true) {
				Message reply = consumer.receive(serverResponseTimeout);
				if (reply == null) {
					logger.error("no reply from " + getServerRequestTopicName() + " to " + request.getClass().getSimpleName());
					return false;
				}
				Object response = fromJmsMessage(reply);
				if (response != null)
					handler.handleServerResponse((RequestMessage) response);
				// A reply without the moreParts property, or with it set to false, is the last
				// part.
				if (!reply.propertyExists(MORE_PARTS) || !reply.getBooleanProperty(MORE_PARTS))
					break;
			}
			// Reached only after the final part; on a timeout endServerResponse is not called.
			handler.endServerResponse();
			return true;
		} catch (Exception e) {
			logger.error(e, e);
			// Any JMS or decoding failure is logged and rethrown unchecked; the finally block
			// releases the consumer, the temporary queue and the session before the exception
			// reaches the caller.
			throw new SynevioClientException(e.toString());
		} finally {
			// Cleanup failures are only logged at debug level, so they cannot replace the result
			// or the original exception.
			try {
				if (consumer != null)
					consumer.close();
				if (replyTo != null)
					replyTo.delete();
			} catch (Exception e) {
				logger.debug(e, e);
			}
			closeQuietly(session);
		}
	}

	/**
	 * Sends a request that expects no reply to this client's own server queue.
	 */
	public void sendServerRequest(RequestMessage request) {
		sendServerRequest(getServerRequestTopicName(), request);
	}

	/** Sends a request to the named queue; no reply is expected. */
	public void sendServerRequest(String queueName, RequestMessage request) {
		if (shared.isClosed)
			return;
		Session session = null;
		try {
			// Marks that no answer is wanted; no reply-to queue is set on the message.
			request.setExpectsReply(false);
			session = shared.getConnection().createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(session.createQueue(queueName));
			producer.send(toJmsMessage(session, request));
		} catch (Exception e) {
			logger.error(e, e);
			throw new SynevioClientException(e.toString());
		} finally {
			closeQuietly(session);
		}
	}

	/**
	 * Ignores a null session and logs close failures at debug level only, so it can be called from
	 * finally blocks.
	 */
	static void closeQuietly(Session session) {
		try {
			if (session != null)
				session.close();
		} catch (Exception e) {
			logger.debug(e, e);
		}
	}

	/** Wraps a message as the JMS message its objectMessage flag asks for: a Java object, or JSON text. */
	public static Message toJmsMessage(Session session, Object value) throws Exception {
		// Values that aren't RequestMessages, and request messages with objectMessage set, are
		// sent as Java-serialized ObjectMessages; such a value must be Serializable, or the cast
		// throws ClassCastException.
		if (!(value instanceof RequestMessage) || ((RequestMessage) value).objectMessage) {
			ObjectMessage om = session.createObjectMessage();
			om.setObject((Serializable) value);
			return om;
		}
		// The JSON text alone doesn't name the class, so its name goes in the messageClass
		// property for fromJmsMessage to rebuild the object.
		TextMessage tm = session.createTextMessage(new SynevioArchiverToJson().toJsonOfClass(value.getClass(), value).toString());
		tm.setStringProperty(MESSAGE_CLASS, value.getClass().getName());
		return tm;
	}

	/** Reads a message written by toJmsMessage; other kinds of message are returned unchanged. */
	public static Object fromJmsMessage(Message m) throws Exception {
		if (m instanceof ObjectMessage)
			return ((ObjectMessage) m).getObject();
		// Only text messages that carry the class property are treated as JSON-archived values.
		if (m instanceof TextMessage && m.propertyExists(MESSAGE_CLASS)) {
			JSONTokenerSynevio tokener = new JSONTokenerSynevio();
			tokener.init(new SynevioBufReader(((TextMessage) m).getText()));
			JsonElement element = tokener.getNextElement();
			// The class is loaded by its name; a name that doesn't resolve throws
			// ClassNotFoundException to the caller.
			Class cls = Class.forName(m.getStringProperty(MESSAGE_CLASS));
			return new SynevioArchiverFromJson().fromJsonOfClass(cls, element, null);
		}
		// Any other kind of message is returned as the raw JMS message.
		return m;
	}

	//- Topics ---------------------------

	public void subscribeToTopic(String topicName, String group) {
		// Subscribes this client itself, unordered, so the topic's messages reach its
		// dispatchToHandler.
		subscribeToTopic(topicName, group, true, false, this);
	}

	public void subscribeToTopic(String topicName, String group, boolean isTopic, boolean ordered, Object listener) {
		shared.sharedSubscribeToTopic(topicName, group, isTopic, ordered, listener);
	}

	public void subscribeToTopic(String topicName, String group, boolean isTopic, boolean ordered, boolean once, Object listener) {
		shared.sharedSubscribeToTopic(topicName, group, isTopic, ordered, listener);
	}

	public void unsubscribeToTopic(String topicName, Object listener) {
		// Always removes the topic form of the name, never a queue of the same name.
		shared.sharedUnsubscribeToTopic(topicName, null, true, listener);
	}

	public void unsubscribeListenerToAllTopicsMatching(Object listener, String prefix) {
		// getTopicsOfListener returns a new list, so unsubscribing inside this loop doesn't
		// disturb the loop.
		for (String topic : shared.getTopicsOfListener(listener))
			if (topic.startsWith(prefix))
				unsubscribeToTopic(topic, listener);
	}

	/** Passes a message from a topic to this client's handleMessage method for its class. */
	public void dispatchToHandler(Object value) {
		try {
			// Reflection failures and exceptions thrown by the handler are logged and swallowed,
			// so the subscription's other listeners still get the message.
			Method m = getHandleMessageMethod(value.getClass());
			if (m != null)
				m.invoke(this, value);
			else
				logger.debug(this + " has no handler for " + value.getClass().getName());
		} catch (Exception e) {
			logger.error(e, e);
		}
	}

	/**
	 * Searches from the runtime class upward and takes the first one-parameter handleMessage whose
	 * parameter accepts the value's class. For example, a subclass's handleMessage(Object) wins
	 * over a superclass's handleMessage(TimeRequestMessage). Within one class the order of
	 * getDeclaredMethods decides, and that order is unspecified.
	 */
	private Method getHandleMessageMethod(Class valueClass) {
		if (handleMessageMethods.containsKey(valueClass))
			return handleMessageMethods.get(valueClass);
		Method found = null;
		for (Class c = getClass(); c != null && found == null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals("handleMessage") && m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0].isAssignableFrom(valueClass)) {
					// Lets private and protected handlers be invoked.
					m.setAccessible(true);
					found = m;
					break;
				}
			}
		}
		// Only found methods are cached, so the containsKey check above never yields a cached
		// null.
		if (found != null)
			handleMessageMethods.put(valueClass, found);
		return found;
	}

	/** Follows the consumers of this client's request queue, so testServer knows whether a server listens. */
	public void setUpAdvisories() {
		// Subscribes to ActiveMQ's consumer advisory topic for the request queue; each advisory
		// message carries the current consumer count, which is stored in serverConsumerCount.
		if (shared.isClosed)
			return;
		try {
			ActiveMQDestination advisory = AdvisorySupport.getConsumerAdvisoryTopic(new ActiveMQQueue(getServerRequestTopicName()));
			shared.sharedSubscribeToTopic(advisory.getPhysicalName(), "", true, false, new javax.jms.MessageListener() {
				public void onMessage(Message m) {
					try {
						// An advisory without the count property leaves the last value unchanged.
						if (m.propertyExists(AdvisorySupport.MSG_PROPERTY_CONSUMER_COUNT))
							serverConsumerCount = m.getIntProperty(AdvisorySupport.MSG_PROPERTY_CONSUMER_COUNT);
					} catch (Exception e) {
						logger.debug(e, e);
					}
				}
			});
		} catch (Exception e) {
			logger.error(e, e);
		}
	}

	//- BaseProvider ---------------------------

	public void waitForServer(ServerType serverType) {
		// Blocks until the server answers a status request, with no upper bound on retries while
		// the shared connection stays open.
		ServerStatusRequestMessage lSSR = new ServerStatusRequestMessage();
		while (true) {
			RequestMessage lSSRResp = null;
			try {
				lSSRResp = getServerResponse(lSSR);
			} catch (Exception lE) {
				// treated as no reply; the request is retried
				try {
					// After a failed request it sleeps one timeout before retrying; a plain
					// missing reply has already waited a timeout inside getServerResponse.
					Thread.sleep(serverResponseTimeout);
				} catch (InterruptedException lIE) {
					// Restores the interrupt flag and stops waiting.
					Thread.currentThread().interrupt();
					return;
				}
			}
			if (lSSRResp != null)
				break;
			// Needed because getServerResponses returns at once when the connection is closed, and
			// the loop would otherwise spin.
			if (shared.isClosed)
				return;
			logger.error("waiting for server " + serverType);
		}
	}

	public boolean testServer(ServerType serverType) {
		// A count of 0 from an advisory returns false without sending a request; -1, meaning no
		// advisory has arrived yet, still sends one.
		if (serverConsumerCount == 0)
			return false;
		try {
			// An exception from the request also counts as an absent server.
			return getServerResponse(new ServerStatusRequestMessage()) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** The time to add to this machine's clock to get the server's, measured by a round trip. */
	public long getTimeCorrection() {
		// Assumes the server read its clock halfway through the round trip. Example: sent 1000,
		// received 1200 and serverTime 1600 give 1600 - 1100 = 500 ms.
		long sent = System.currentTimeMillis();
		TimeRequestMessage resp = (TimeRequestMessage) getServerResponse(new TimeRequestMessage(sent));
		// Without a reply, the last measured value is returned, or 0 if none was ever measured.
		if (resp == null)
			return approximateTimeCorrection;
		long received = System.currentTimeMillis();
		approximateTimeCorrection = resp.serverTime - (sent + received) / 2;
		hasTimeCorrection = true;
		return approximateTimeCorrection;
	}

	public long getApproximateTimeCorrection() {
		// Measures once, then reuses the stored offset without a request; a failed first
		// measurement leaves hasTimeCorrection false, so the next call tries again.
		if (!hasTimeCorrection)
			return getTimeCorrection();
		return approximateTimeCorrection;
	}

	public TraderInfo getTraderInfo(String subAccount) {
		return getTraderInfo(subAccount, false);
	}

	public TraderInfo getTraderInfo(String subAccount, boolean orderAddMarginCalc) {
		TraderInfoRequestMessage req = new TraderInfoRequestMessage();
		// The sub-account goes upper-cased in the request's trader field.
		req.trader = upper(subAccount);
		TraderInfoRequestMessage resp = (TraderInfoRequestMessage) getServerResponse(req);
		return resp == null ? null : resp.getTraderInfo();
	}

	public UserGeneralInfo getUserGeneralInfo() {
		return getUserGeneralInfo(getUser());
	}

	public UserGeneralInfo getUserGeneralInfo(String userId) {
		// Asks for a single user through the helper; an empty answer list gives null.
		List<UserGeneralInfo> infos = getUserGeneralInfos(Collections.singletonList(upper(userId)));
		return infos.isEmpty() ? null : infos.get(0);
	}

	public List<UserGeneralInfo> getUserGeneralInfos(List<String> userIds) {
		return helper.getUserGeneralInfos(userIds);
	}

	public List<UserAndGroup> getAccountNumbers(String userOrEmpty, boolean userCanTrade) {
		return getAccountNumbers(userOrEmpty, userCanTrade, null);
	}

	public List<UserAndGroup> getAccountNumbers(String userOrEmpty, boolean userCanTrade, List<UserAndGroup> cachedAccounts) {
		// A non-empty list supplied by the caller is returned as it is; a null or empty one falls
		// through to the helper and its cache.
		if (cachedAccounts != null && !cachedAccounts.isEmpty())
			return cachedAccounts;
		return helper.getAccountNumbers(userOrEmpty, userCanTrade);
	}

	public boolean getAccountAccessibleByUser(String userOrEmpty, String accountid, boolean userCanTrade) {
		// Account ids are compared ignoring case, and entries with a null account are skipped.
		for (UserAndGroup ug : getAccountNumbers(userOrEmpty, userCanTrade))
			if (ug.getAccount() != null && ug.getAccount().equalsIgnoreCase(accountid))
				return true;
		return false;
	}

	public UserAndGroup getUserAndGroup(String userId) {
		UserGeneralInfo info = getUserGeneralInfo(userId);
		if (info == null)
			return null;
		// Builds the pair from the user's general info, using its first account as the account.
		return new UserAndGroup(info.getGroup(), info.getSubgroup(), info.username, info.getFirstAccount(), info.accountCategory);
	}

	public UserAndGroup getUserAndGroupForAccount(String account) {
		// The empty user makes the helper ask for this client's own user, with userCanTrade false.
		for (UserAndGroup ug : getAccountNumbers("", false))
			if (ug.getAccount() != null && ug.getAccount().equalsIgnoreCase(account))
				return ug;
		return null;
	}

	public SubAccountId getSubAccountId(String subAccount, String exchange, CurrencyCode currencyCode, RegCode reg) {
		// The id is built from the upper-cased sub-account, the currency and the regulation code.
		return new SubAccountId(upper(subAccount), currencyCode, reg);
	}

	public SubAccountId getSubAccountId(String subAccount, SecurityDefinition sd) {
		// Without a security definition the id holds only the sub-account.
		if (sd == null)
			return new SubAccountId(upper(subAccount));
		// Securities map to the REGULATED code here.
		return getSubAccountId(subAccount, sd.getExchange(), sd.getCurrencyCode(), RegCode.REGULATED);
	}

	//- Statics ---------------------------

	public static String upper(String s) {
		// A null string stays null.
		return s == null ? null : s.toUpperCase();
	}

	public static List<String> upper(List<String> list) {
		// Builds a new list; the list itself must not be null, but its null elements stay null.
		ArrayList<String> ret = new ArrayList<String>(list.size());
		for (String s : list)
			ret.add(upper(s));
		return ret;
	}

	// The quote stream: a string is an int byte count (-1 for null) and its UTF-8 bytes; a null int or
	// long is its MIN_VALUE; a BigDecimal is its int scale (MIN_VALUE for null), int byte count and unscaled bytes.

	public static String getString(ByteBuffer b) {
		// A negative count, -1 in this stream, means null. Example, in the buffer's byte order: a
		// count of 2 followed by the UTF-8 bytes of "ab" gives "ab".
		int len = b.getInt();
		if (len < 0)
			return null;
		byte[] bytes = new byte[len];
		b.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public static Integer getInt(ByteBuffer b) {
		int v = b.getInt();
		// Integer.MIN_VALUE is taken as null, so that value itself can't be carried.
		return v == Integer.MIN_VALUE ? null : Integer.valueOf(v);
	}

	public static Long getLong(ByteBuffer b) {
		long v = b.getLong();
		return v == Long.MIN_VALUE ? null : Long.valueOf(v);
	}

	public static BigDecimal getBigDecimal(ByteBuffer b) {
		// Example: scale 2, count 1 and the single byte 0x7B (unscaled 123) give 1.23; the bytes
		// are read as a big-endian two's-complement integer.
		int scale = b.getInt();
		if (scale == Integer.MIN_VALUE)
			return null;
		byte[] unscaled = new byte[b.getInt()];
		b.get(unscaled);
		return new BigDecimal(new BigInteger(unscaled), scale);
	}

	//- Nested ---------------------------

	/** Runs a listener's callback, on its own executor when it has one. */
	public static abstract class XHandler<L> {
		protected final L listener;
		protected final Executor executor;

		public XHandler(L listener) {
			this(listener, null);
		}

		public XHandler(L listener, Executor executor) {
			this.listener = listener;
			this.executor = executor;
		}

		public L getListener() {
			return listener;
		}

		public abstract void runForListener(L listener, Object data);

		/**
		 * Without an executor the callback runs on the calling thread, which for a topic is the
		 * JMS delivery thread. Otherwise it is queued and run returns at once, so exceptions from
		 * the callback surface on the executor, not in the caller's catch.
		 */
		public void run(final Object data) {
			if (executor == null) {
				runForListener(listener, data);
				return;
			}
			executor.execute(new Runnable() {
				public void run() {
					runForListener(listener, data);
				}
			});
		}
	}

	public interface RunBeforeListeners<K> {
		void runBeforeListeners(K key, Object data);
	}

	public interface RunAfterListeners<K> {
		void runAfterListeners(K key, Object data);
	}

	/** A list of listener handlers notified together. */
	public static class ListHandler<L, H extends XHandler<L>> {
		/**
		 * Copy-on-write, so notifications loop over a snapshot while listeners are added or
		 * removed from other threads.
		 */
		protected final List<H> handlers = new CopyOnWriteArrayList<H>();

		/**
		 * Duplicates aren't checked, so a handler added twice is notified twice; returns the
		 * handler count after adding.
		 */
		public int addListener(H handler) {
			handlers.add(handler);
			return handlers.size();
		}

		/**
		 * Compares listeners by identity and removes every handler wrapping the given listener;
		 * removing inside the loop is allowed because the iterator walks a snapshot.
		 */
		public int removeListener(L listener) {
			for (H h : handlers)
				if (h.getListener() == listener)
					handlers.remove(h);
			return handlers.size();
		}

		public boolean contains(L listener) {
			for (H h : handlers)
				if (h.getListener() == listener)
					return true;
			return false;
		}

		public boolean isEmpty() {
			return handlers.isEmpty();
		}

		public List<L> getListeners() {
			ArrayList<L> ret = new ArrayList<L>();
			for (H h : handlers)
				ret.add(h.getListener());
			return ret;
		}

		/**
		 * With an executor, the whole notification runs later as one ListHandlerNotifyTask;
		 * without one, it runs now on the caller's thread.
		 */
		public void notifyListeners(Executor executor, Object data) {
			if (executor == null)
				notifyListenersHelper(data, false);
			else
				executor.execute(new ListHandlerNotifyTask(this, data, false));
		}

		/**
		 * Each handler's exception is logged, so the handlers after it are still notified.
		 */
		public void notifyListenersHelper(Object data, boolean skipRunBefore) {
			for (H h : handlers) {
				try {
					h.run(data);
				} catch (Exception e) {
					logger.error(e, e);
				}
			}
		}
	}

	/** Listener handlers by key (a user, a symbol, an account...); a null key holds the listeners for every key. */
	public static class MapHandler<K, L, H extends XHandler<L>> {
		/**
		 * LinkedHashMap keeps keys in the order they were first added; this object's lock guards
		 * the map.
		 */
		protected final Map<K, ListHandler<L, H>> map = new LinkedHashMap<K, ListHandler<L, H>>();
		protected final ListHandler<L, H> allKeys = new ListHandler<L, H>();
		public RunBeforeListeners<K> runBeforeListeners;
		public RunAfterListeners<K> runAfterListeners;

		/**
		 * A null key registers the handler for every key; otherwise a key's list is created on
		 * first use. Returns the number of handlers now under that key.
		 */
		public synchronized int addListener(K key, H handler) {
			if (key == null)
				return allKeys.addListener(handler);
			ListHandler<L, H> lh = map.get(key);
			if (lh == null) {
				lh = new ListHandler<L, H>();
				map.put(key, lh);
			}
			return lh.addListener(handler);
		}

		/**
		 * Returns the handlers left under the key, or 0 for an unknown key; an emptied key is
		 * dropped from the map, so getAllKeys and isEmptyOfListeners no longer see it.
		 */
		public synchronized int removeListener(K key, L listener) {
			if (key == null)
				return allKeys.removeListener(listener);
			ListHandler<L, H> lh = map.get(key);
			if (lh == null)
				return 0;
			int left = lh.removeListener(listener);
			if (left == 0)
				map.remove(key);
			return left;
		}

		/** Removes the listener under every key; returns the keys that have no listener left. */
		public synchronized Collection<K> removeListenerFromAll(L listener) {
			// The keys are collected first, because removing entries while iterating the map would
			// throw ConcurrentModificationException.
			ArrayList<K> emptied = new ArrayList<K>();
			for (K key : getKeysMappingToListener(listener))
				if (removeListener(key, listener) == 0)
					emptied.add(key);
			// Also removes the listener from the all-keys list, which is never reported among the
			// emptied keys.
			allKeys.removeListener(listener);
			return emptied;
		}

		public synchronized boolean isEmptyOfListeners() {
			return map.isEmpty() && allKeys.isEmpty();
		}

		public synchronized Collection<K> getAllKeys() {
			return new ArrayList<K>(map.keySet());
		}

		public synchronized Collection<K> getKeysMappingToListener(L listener) {
			ArrayList<K> ret = new ArrayList<K>();
			for (Map.Entry<K, ListHandler<L, H>> e : map.entrySet())
				if (e.getValue().contains(listener))
					ret.add(e.getKey());
			return ret;
		}

		public synchronized Collection<L> getListenersForKey(K key) {
			ListHandler<L, H> lh = key == null ? allKeys : map.get(key);
			return lh == null ? new ArrayList<L>() : lh.getListeners();
		}

		/**
		 * Only the lookup holds the lock and the listeners run outside it, so slow listeners don't
		 * block adding or removing listeners.
		 */
		public void notifyListeners(Executor executor, K key, Object data) {
			ListHandler<L, H> subset;
			synchronized (this) {
				subset = key == null ? null : map.get(key);
			}
			// The all-keys list is passed only when it isn't empty, and a null key passes no
			// per-key subset.
			MapHandlerNotifyTask task = new MapHandlerNotifyTask(this, false, key, data, subset, allKeys.isEmpty() ? null : allKeys);
			if (executor == null)
				task.run();
			else
				executor.execute(task);
		}
	}

	/** Gets the users' accounts and general infos from the server for the BaseProvider calls. */
	public class BaseClientHelperDefault {

		/**
		 * Answers are cached in the shared object by the upper-cased user and the flag, for
		 * example "U1|true"; a null user gives "null|false".
		 */
		public List<UserAndGroup> getAccountNumbers(String userOrEmpty, boolean userCanTrade) {
			String key = upper(userOrEmpty) + "|" + userCanTrade;
			List<UserAndGroup> cached = shared.xshared.getCachedAccountNumbers(key);
			if (cached != null)
				return cached;
			TradeableAccountsRequestMessage req = new TradeableAccountsRequestMessage();
			req.setUsername(userOrEmpty == null || userOrEmpty.length() == 0 ? getUser() : upper(userOrEmpty));
			req.setWantsTradeableBy(userCanTrade);
			ArrayList listo = new ArrayList();
			// On a timeout the partial list is returned without being cached, so the next call
			// asks the server again.
			if (!getServerResponses(req, new TradeableAccountsResponseHandler(this, listo)))
				return listo;
			shared.xshared.cacheAccountNumbers(key, listo);
			return listo;
		}

		/**
		 * Not cached; after a timeout the list holds whatever parts arrived, possibly none.
		 */
		public List<UserGeneralInfo> getUserGeneralInfos(List<String> userIds) {
			UserGeneralInfoRequestMessage req = new UserGeneralInfoRequestMessage();
			req.setUserNames(upper(userIds));
			ArrayList ret = new ArrayList();
			getServerResponses(req, new UserGeneralInfoResponseHandler(this, ret));
			return ret;
		}
	}
}
