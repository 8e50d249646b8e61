/*
 * Client of the account server, built on BaseClient: one-off requests go through
 * getServerResponse, where a null reply means no answer, and pushed messages arrive at the
 * handleMessage overloads. Listeners are kept in MapHandler tables keyed by account numbers passed
 * through upper, and they run on the shared base executor. Order events are merged into locally
 * cached records before a copy goes out. Balance and cash entry updates arrive on a per-account
 * topic that is subscribed once, with waitForTopicTouch used so the subscription is live before
 * the topic is cached.
 */
package synevio.clients;

import synevio.exceptions.SynevioLoginException;
import synevio.listeners.AccountBalanceListener;
import synevio.listeners.CashEntryListener;
import synevio.listeners.ClientControlListener;
import synevio.listeners.ConnectionTimeoutListener;
import synevio.listeners.OrderRecordListener;
import synevio.types.ServerType;
import synevio.types.Utils;
import synevio.types.account.AccountBalance;
import synevio.types.account.AccountBalanceSearch;
import synevio.types.account.AccountBalanceUpdateMsg;
import synevio.types.account.AverageMethod;
import synevio.types.account.BusinessDate;
import synevio.types.account.CashEntryResult;
import synevio.types.account.CashEntrySubscription;
import synevio.types.account.ChangeEmailInfo;
import synevio.types.account.ChangePasswordInfo;
import synevio.types.account.ExchRateConverter;
import synevio.types.account.GeneralSetting;
import synevio.types.account.GetSecurityMarginMessage;
import synevio.types.account.SecurityMarginAndValue;
import synevio.types.account.StatementDirection;
import synevio.types.account.SettingsSource;
import synevio.types.account.GetAccountUpdateTopicMessage;
import synevio.types.account.OrderRecordSearch;
import synevio.types.account.PositionSearch;
import synevio.types.account.PositionSet;
import synevio.types.jms.CashEntryMessage;
import synevio.types.jms.ChangeEmailRequestMessage;
import synevio.types.jms.ChangePasswordRequestMessage;
import synevio.types.jms.ClientControlMessage;
import synevio.types.jms.EODTradeDateRequestMessage;
import synevio.types.jms.FillsNotificationRequestMessage;
import synevio.types.jms.OrderEventMessage;
import synevio.types.jms.OrderRecordRequestMessage;
import synevio.types.jms.PositionRequestMessage;
import synevio.types.jms.SettingsRequestMessage;
import synevio.types.jms.StatementRequestMessage;
import synevio.types.statements.StatementInfo;
import synevio.types.jms.TopicTouchMessage;
import synevio.types.jms.UserValidateMessage;
import synevio.types.trading.ClientTicketGenerator;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.OrderEvent;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderUpdate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


/** The account server's client: login check, accounts, positions, balances, order records and their events. */
public class AccountClient extends BaseClient {
	/**
	 * Sent in the validation request; the reply's mValidVersion says whether the server still
	 * accepts it.
	 */
	public static final int accountClientVersion = 1;

	/**
	 * Order record id to the record built locally from the order events received so far; only
	 * handleMessage(OrderEventMessage) touches it, under its own lock.
	 */
	private final Map<String, OrderRecord> orderRecords = new HashMap<String, OrderRecord>();
	/**
	 * Account number to its update topic, so each account's topic is fetched and subscribed once;
	 * also the lock that keeps two threads from subscribing the same account at the same time.
	 */
	private final Map<String, String> accountTopics = new HashMap<String, String>();
	/**
	 * Names of topics whose touch has arrived; also the monitor that waitForTopicTouch waits on
	 * and handleMessage(TopicTouchMessage) notifies. Entries are never removed, so a topic touched
	 * once counts as touched on every later call.
	 */
	private final Set<String> touchedTopics = new java.util.HashSet<String>();
	/**
	 * Keyed by account; subscriptions made without an account go under the key upper gives for
	 * null.
	 */
	public BaseClient.MapHandler<String, OrderRecordListener, OrderRecordHandler> orderRecordListeners =
			new BaseClient.MapHandler<String, OrderRecordListener, OrderRecordHandler>();
	public BaseClient.MapHandler<String, AccountBalanceListener, AccountBalanceHandler> accountBalanceListeners =
			new BaseClient.MapHandler<String, AccountBalanceListener, AccountBalanceHandler>();
	public BaseClient.MapHandler<String, CashEntryListener, CashEntryHandler> cashEntryListeners =
			new BaseClient.MapHandler<String, CashEntryListener, CashEntryHandler>();

	/**
	 * The ticket generator is static on OrderUpdate, so only the first client that finds it unset
	 * installs one built from its own user, and later clients share it.
	 */
	public AccountClient(String trader, String user, String password, String systemName, AccountClientShared shared) {
		super(trader, user, password, systemName, shared);
		if (OrderUpdate.initIdGenNeeded())
			OrderUpdate.initIdGen(new ClientTicketGenerator(getUser()));
		this.shared.addClient(this);
		this.setUpAdvisories();
	}

	@Override
	protected ServerType getServerType() {
		return ServerType.ACCOUNT;
	}

	@Override
	public AccountClientShared getShared() {
		return (AccountClientShared) shared;
	}

	@Override
	public int getClientVersion() {
		return accountClientVersion;
	}

	/** Checks the user's password and the client's version with the account server. */
	public void validateUser() {
		// The reply is checked in order: no reply, bad credentials, then an unsupported version.
		// The first failing check throws, and getting past all three means the user is accepted.
		UserValidateMessage resp = (UserValidateMessage) getServerResponse(new UserValidateMessage(getUser(), password, getClientVersion()));
		if (resp == null)
			throw new SynevioLoginException("no reply from the account server", true);
		if (!resp.mValid)
			throw new SynevioLoginException("invalid user name or password");
		if (!resp.mValidVersion)
			throw new SynevioLoginException("this version of the program is no longer supported");
	}

	//- Client control ---------------------------

	public static class ClientControlHandler extends BaseClient.XHandler<ClientControlListener> {
		public final String userName;

		public ClientControlHandler(String userName, ClientControlListener listener) {
			super(listener);
			this.userName = userName;
		}

		@Override
		public void runForListener(ClientControlListener listener, Object data) {
			listener.onClientControlMessage((ClientControlMessage) data);
		}
	}

	public void subscribeToClientControl(String userName, ClientControlListener listener) {
		// All four client-control calls that take a user name pass it through upper, so subscribe
		// and unsubscribe reach the same entry only when the names match after it.
		getShared().subscribeToClientControl(upper(userName), listener);
	}

	public void unsubscribeToClientControl(String userName, ClientControlListener listener) {
		getShared().unsubscribeToClientControl(upper(userName), listener);
	}

	public void unsubscribeToClientControlAll(String userName) {
		getShared().unsubscribeToClientControlAll(upper(userName));
	}

	public void unsubscribeToClientControlAll(ClientControlListener listener) {
		getShared().unsubscribeToClientControlAll(listener);
	}

	public void subscribeToConnectionTimeout(ConnectionTimeoutListener listener) {
		getShared().subscribeToConnectionTimeout(listener);
	}

	public void unsubscribeToConnectionTimeout(ConnectionTimeoutListener listener) {
		getShared().unsubscribeToConnectionTimeout(listener);
	}

	/**
	 * True means only that the server replied; the reply's content is not inspected.
	 */
	public boolean resetDemoAccount(String accountNumber) {
		ClientControlMessage msg = new ClientControlMessage();
		msg.cmd = ClientControlMessage.Cmd.RESET_ACCOUNT;
		msg.forAccount = upper(accountNumber);
		return getServerResponse(msg) != null;
	}

	//- Topic touch ---------------------------

	/** Asks the server to touch a topic just subscribed to, and waits until the touch arrives, so nothing sent after it is missed. */
	public boolean waitForTopicTouch(Object listener, String topicName, long maxMillis) {
		// Fast path: a topic that was already touched returns at once, with no new request.
		synchronized (touchedTopics) {
			if (touchedTopics.contains(topicName))
				return true;
		}
		// Sent outside the lock, so the message thread can take it and record the touch even if it
		// arrives before the wait starts.
		sendServerRequest(new TopicTouchMessage(topicName));
		// The deadline is fixed once, and each wake-up recomputes what is left, so spurious
		// wake-ups and touches of other topics do not extend the wait. Example: maxMillis 30000
		// and a wake-up after 12000 ms leave about 18000 ms for the next wait.
		long end = System.currentTimeMillis() + maxMillis;
		synchronized (touchedTopics) {
			while (!touchedTopics.contains(topicName)) {
				long left = end - System.currentTimeMillis();
				// A zero or negative maxMillis gives up at the first check, after the request has
				// already been sent.
				if (left <= 0) {
					logger.error("topic not touched: " + topicName);
					return false;
				}
				try {
					// wait releases the touchedTopics monitor, which lets handleMessage add the
					// topic and call notifyAll.
					touchedTopics.wait(left);
				} catch (InterruptedException e) {
					// The interrupt flag is set again so the caller can still see it; the wait
					// counts as failed.
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * notifyAll wakes every waiter, and each one rechecks its own topic in its loop.
	 */
	protected void handleMessage(TopicTouchMessage msg) {
		synchronized (touchedTopics) {
			touchedTopics.add(msg.topicName);
			touchedTopics.notifyAll();
		}
	}

	//- Order records and events ---------------------------

	public class OrderRecordHandler extends BaseClient.XHandler<OrderRecordListener> {
		/**
		 * The account the handler was created for, as passed through upper; doPriors fetches the
		 * records of this account.
		 */
		public final String account;
		public final boolean includeContinuedChanges;

		public OrderRecordHandler(OrderRecordListener listener, String account, boolean includeContinuedChanges) {
			super(listener);
			this.account = account;
			this.includeContinuedChanges = includeContinuedChanges;
		}

		@Override
		public void runForListener(OrderRecordListener listener, Object data) {
			// The record's latest event decides which updateOrderRecord overload is used: requests
			// pass their request type, all other events pass their update type.
			OrderRecord record = (OrderRecord) data;
			OrderEvent event = record.getLastEvent();
			if (event.isRequest())
				listener.updateOrderRecord(record, event.asRequest(), event.asRequest().getOrderRequestType());
			else
				listener.updateOrderRecord(record, event.asUpdate(), event.asUpdate().getOrderUpdateType());
		}

		/** Sends the account's existing order records to the listener, between sendPriorsBegin and sendPriorsComplete. */
		public void doPriors() {
			// Makes a blocking server request on the calling thread; subscribeToOrderEvents runs
			// it on the misc executor so the subscriber is not held up.
			listener.sendPriorsBegin(account);
			List<OrderRecord> records = getOrderRecords(account, OrderRecordSearch.ALL);
			if (records != null)
				for (OrderRecord record : records)
					runForListener(listener, record);
			// The flag tells the listener whether the fetch got a reply; with no reply it gets
			// begin and complete with no records in between.
			listener.sendPriorsComplete(account, records != null);
		}
	}

	public void subscribeToOrderEvents(OrderRecordListener listener, boolean includeContinuedChanges) {
		subscribeToOrderEvents(listener, null, includeContinuedChanges);
	}

	/**
	 * The handler is stored before the priors are fetched, so events arriving while the fetch runs
	 * also reach the listener.
	 */
	public void subscribeToOrderEvents(OrderRecordListener listener, String accountNumber, boolean includeContinuedChanges) {
		OrderRecordHandler handler = new OrderRecordHandler(listener, upper(accountNumber), includeContinuedChanges);
		orderRecordListeners.addListener(upper(accountNumber), handler);
		// Priors are sent only when an account is given; a listener subscribed without one gets
		// only later events.
		if (accountNumber != null)
			getMiscExecutor().execute(new OrderRecordHandlerPriorsTask(handler));
	}

	public boolean getIsSubscribedToOrderEvents(OrderRecordListener listener, String accountNumber) {
		return orderRecordListeners.getListenersForKey(upper(accountNumber)).contains(listener);
	}

	public void unsubscribeToOrderEvents(OrderRecordListener listener) {
		orderRecordListeners.removeListenerFromAll(listener);
	}

	public void unsubscribeToOrderEvents(OrderRecordListener listener, String accountNumber) {
		orderRecordListeners.removeListener(upper(accountNumber), listener);
	}

	/** An order event from an order server's topic: added to its record, then the record goes to the account's listeners. */
	protected void handleMessage(OrderEventMessage msg) {
		// Events are handled one at a time in message order; an id seen for the first time gets a
		// new empty record.
		for (OrderEvent event : msg.orderEvents) {
			OrderRecord record;
			synchronized (orderRecords) {
				record = orderRecords.get(event.getOrderRecordID());
				if (record == null) {
					record = new OrderRecord();
					orderRecords.put(event.getOrderRecordID(), record);
				}
				// The event is added and the record copied while the lock is held, so listeners
				// get a snapshot that later events cannot change, and the notification runs
				// outside the lock.
				record.addOrderEvent(event, false);
				record = record.copy();
			}
			// Routing uses the account read from the record after the event was added, passed
			// through upper like the subscription keys.
			orderRecordListeners.notifyListeners(getShared().getBaseExecutor(), upper(record.getAccount()), record);
		}
	}

	public List<OrderRecord> getOrderRecords(String accountNumber, OrderRecordSearch search) {
		// No reply gives null, unlike getPositions and getStatements, which return empty results.
		OrderRecordRequestMessage resp = (OrderRecordRequestMessage) getServerResponse(new OrderRecordRequestMessage(upper(accountNumber), null, search));
		return resp == null ? null : resp.getOrderRecords();
	}

	public OrderRecord getOrderRecord(String accountNumber, String orderId) {
		OrderRecordRequestMessage resp = (OrderRecordRequestMessage) getServerResponse(new OrderRecordRequestMessage(upper(accountNumber), null, orderId));
		// Null on no reply or no match; when there are several records, only the first is
		// returned.
		if (resp == null || resp.getOrderRecords() == null || resp.getOrderRecords().isEmpty())
			return null;
		return resp.getOrderRecords().get(0);
	}

	public OrderRecord getOrderRecordAndEvent(String accountNumber, String orderId, String eventId) {
		OrderRecord record = getOrderRecord(accountNumber, orderId);
		// The record comes back when no event id was asked for or when the record holds that
		// event; a record without the event gives null, and so does no record.
		if (record == null || eventId == null || record.getOrderEvent(eventId) != null)
			return record;
		return null;
	}

	public String getNewClientTicket() {
		// Uses the generator that the first AccountClient constructor installed.
		return OrderUpdate.getIdGen().nextTicket();
	}

	//- Positions and balances ---------------------------

	public PositionSet getPositions(String accountNumber, PositionSearch search, boolean addCancelWorking) {
		PositionRequestMessage req = new PositionRequestMessage();
		req.setAccount(upper(accountNumber));
		req.setSearch(search);
		PositionRequestMessage resp = (PositionRequestMessage) getServerResponse(req);
		// No reply yields an empty set rather than null.
		return resp == null ? new PositionSet() : resp.getResult();
	}

	public PositionSet consolidatePositions(PositionSet positions, AverageMethod averageMethod) {
		PositionRequestMessage req = new PositionRequestMessage();
		req.setResult(positions);
		req.consolidateHow = averageMethod;
		PositionRequestMessage resp = (PositionRequestMessage) getServerResponse(req);
		// No reply hands back the input set unchanged; otherwise the server's consolidation by
		// averageMethod is returned.
		return resp == null ? positions : resp.getResult();
	}

	public List<AccountBalance> getAccountBalance(String accountNumber, AccountBalanceSearch search) {
		AccountBalanceUpdateMsg req = new AccountBalanceUpdateMsg();
		req.accountNumber = upper(accountNumber);
		AccountBalanceUpdateMsg resp = (AccountBalanceUpdateMsg) getServerResponse(req);
		// No reply gives an empty list.
		return resp == null ? new ArrayList<AccountBalance>() : resp.accountBalances;
	}

	public AccountBalance consolidateBalances(Collection<AccountBalance> balances, ExchRateConverter converter) {
		// Computed locally with no server call: each balance is folded into a fresh AccountBalance
		// by accumulate with the converter, and an empty collection returns that fresh total as it
		// was created.
		AccountBalance total = new AccountBalance();
		for (AccountBalance ab : balances)
			total.accumulate(ab, converter);
		return total;
	}

	public SecurityMarginAndValue getMarginAndValueForSecurity(SecurityMarginAndValue security) {
		GetSecurityMarginMessage req = new GetSecurityMarginMessage();
		// Exchange and symbol go through upper and are joined by Utils.encodeExchangeAndSymbol;
		// only the first result of the reply is used.
		req.listExchSyms.add(Utils.encodeExchangeAndSymbol(upper(security.exchange), upper(security.symbol)));
		GetSecurityMarginMessage resp = (GetSecurityMarginMessage) getServerResponse(req);
		if (resp == null || resp.results == null || resp.results.isEmpty())
			return null;
		return resp.results.get(0);
	}

	/** The statements of the accounts for the date (or the nearest one in the direction). */
	public List<StatementInfo> getStatements(Set<String> accountNumbers, BusinessDate statementDate, StatementDirection direction) {
		// The account numbers are copied into a list, passed through upper and joined with commas
		// into one string, e.g. two accounts give "A,B" in the set's iteration order.
		String accounts = String.join(",", upper(new ArrayList<String>(accountNumbers)));
		StatementRequestMessage resp = (StatementRequestMessage) getServerResponse(new StatementRequestMessage(accounts, statementDate, direction));
		return resp == null ? new ArrayList<StatementInfo>() : resp.getStatementInfos();
	}

	public ExchRateConverter getExchangeRateConverter(CurrencyCode currencyCode) {
		return new ExchRateConverter(currencyCode);
	}

	public BusinessDate getEndOfDayTradeDate() {
		// The trade date is cached in the shared state. The server is asked only when none is
		// cached, and the answer is stored through updateEndOfDayTradeDate, whose return value is
		// what callers get.
		BusinessDate date = getShared().getEndOfDayTradeDate();
		if (date != null)
			return date;
		EODTradeDateRequestMessage resp = (EODTradeDateRequestMessage) getServerResponse(new EODTradeDateRequestMessage());
		return resp == null ? null : getShared().updateEndOfDayTradeDate(resp.getResultDate());
	}

	/** The topic on which the server sends an account's balance and cash updates. */
	private String subscribeToAccountTopic(String accountNumber) {
		// The lookup, request, subscription and touch wait all run under accountTopics, so two
		// threads asking for the same account subscribe only once.
		synchronized (accountTopics) {
			String topic = accountTopics.get(accountNumber);
			if (topic != null)
				return topic;
			GetAccountUpdateTopicMessage resp = (GetAccountUpdateTopicMessage) getServerResponse(new GetAccountUpdateTopicMessage(null, null, accountNumber));
			// No reply or no topic returns null without caching anything, so a later call asks
			// again.
			if (resp == null || resp.topicOut == null)
				return null;
			subscribeToTopic(resp.topicOut, "", true, true, this);
			// Waits up to 30000 ms for the first touch, so that updates sent after it are not
			// missed.
			waitForTopicTouch(this, resp.topicOut, 30 * 1000L);
			accountTopics.put(accountNumber, resp.topicOut);
			return resp.topicOut;
		}
	}

	public static class AccountBalanceHandler extends BaseClient.XHandler<AccountBalanceListener> {
		public AccountBalanceHandler(AccountBalanceListener listener) {
			super(listener);
		}

		@Override
		public void runForListener(AccountBalanceListener listener, Object data) {
			AccountBalanceUpdateMsg msg = (AccountBalanceUpdateMsg) data;
			listener.onAccountBalanceUpdated(msg.accountNumber, msg.accountBalances);
		}
	}

	public void subscribeToAccountBalanceUpdates(String accountNumber, AccountBalanceListener listener) {
		// The listener is registered before the topic is subscribed, so it is in place when the
		// first update arrives.
		accountBalanceListeners.addListener(upper(accountNumber), new AccountBalanceHandler(listener));
		subscribeToAccountTopic(upper(accountNumber));
	}

	public void unsubscribeToAccountBalanceUpdates(String accountNumber, AccountBalanceListener listener) {
		// Only the listener is removed; the account topic stays subscribed and cached.
		accountBalanceListeners.removeListener(upper(accountNumber), listener);
	}

	protected void handleMessage(AccountBalanceUpdateMsg msg) {
		accountBalanceListeners.notifyListeners(getShared().getBaseExecutor(), upper(msg.accountNumber), msg);
	}

	public static class CashEntryHandler extends BaseClient.XHandler<CashEntryListener> {
		public CashEntryHandler(CashEntryListener listener) {
			super(listener);
		}

		@Override
		public void runForListener(CashEntryListener listener, Object data) {
			CashEntryMessage msg = (CashEntryMessage) data;
			listener.updateCashEntry(msg.ce, msg.upd);
		}
	}

	public CashEntryResult subscribeToCashEntry(String accountNumber, CashEntryListener listener) {
		// Besides the topic, a CashEntrySubscription asks the server to send the account's cash
		// entries. The result reflects only whether the account topic was obtained.
		cashEntryListeners.addListener(upper(accountNumber), new CashEntryHandler(listener));
		String topic = subscribeToAccountTopic(upper(accountNumber));
		sendServerRequest(new CashEntrySubscription(upper(accountNumber), true));
		return topic == null ? CashEntryResult.FAILURE : CashEntryResult.SUCCESS;
	}

	public void unsubscribeToCashEntry(String accountNumber, CashEntryListener listener) {
		cashEntryListeners.removeListener(upper(accountNumber), listener);
	}

	protected void handleMessage(CashEntryMessage msg) {
		cashEntryListeners.notifyListeners(getShared().getBaseExecutor(), upper(msg.acctNum), msg);
	}

	//- Settings ---------------------------

	public GeneralSetting getUserCustomField(String category, String field) {
		SettingsRequestMessage req = new SettingsRequestMessage();
		// Custom fields belong to the logged-in user; only the first setting of the reply is
		// returned, or null when there is none or no reply.
		req.setGet1Request(SettingsSource.CUSTOM_FIELDS, getUser(), category, field);
		SettingsRequestMessage resp = (SettingsRequestMessage) getServerResponse(req);
		if (resp == null || resp.mSettings == null || resp.mSettings.isEmpty())
			return null;
		return resp.mSettings.get(0);
	}

	public boolean setUserCustomField(GeneralSetting setting) {
		SettingsRequestMessage req = new SettingsRequestMessage();
		req.setFieldsForSetRequest(SettingsSource.CUSTOM_FIELDS, getUser(), Collections.singletonList(setting));
		// True means only that the server replied.
		return getServerResponse(req) != null;
	}

	public ChangeEmailInfo changeEmail(String password, String newEmail) {
		ChangeEmailRequestMessage resp = (ChangeEmailRequestMessage) getServerResponse(new ChangeEmailRequestMessage(getUser(), newEmail, null));
		if (resp == null)
			return new ChangeEmailInfo(false, "no reply");
		return new ChangeEmailInfo(resp.getSuccess(), resp.getStatusText());
	}

	public ChangePasswordInfo changePassword(String oldPassword, String newPassword, String confirmPassword) {
		// The confirmation is compared locally, and no request is sent when it differs; a null
		// newPassword throws here.
		if (!newPassword.equals(confirmPassword))
			return new ChangePasswordInfo(false, "the new password and its confirmation differ");
		ChangePasswordRequestMessage resp = (ChangePasswordRequestMessage) getServerResponse(new ChangePasswordRequestMessage(getUser(), oldPassword, newPassword));
		// Unlike changeEmail, no reply gives null rather than a failed info object.
		if (resp == null)
			return null;
		return new ChangePasswordInfo(resp.getSuccess(), resp.getStatusText());
	}

	public ChangeEmailInfo changeEmailFillsNotifcation(boolean notify, String emailAddress, Set<String> accountNumbers) {
		FillsNotificationRequestMessage resp = (FillsNotificationRequestMessage) getServerResponse(
				new FillsNotificationRequestMessage(getUser(), notify, emailAddress, accountNumbers));
		if (resp == null)
			return new ChangeEmailInfo(false, "no reply");
		return new ChangeEmailInfo(resp.getSuccess(), resp.getStatusText());
	}
}
