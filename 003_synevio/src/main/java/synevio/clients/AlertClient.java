/*
 * Client of the alert server, built on BaseClient. Alerts and fired events are cached in
 * insertion-ordered maps, which are filled on first read by one request each and then kept current
 * by the AlertUpdateMsg and UserEventUpdateMsg pushed on the user's alert topic, subscribed in the
 * constructor. Readers always get copies. Alert edits and event deletions are sent without waiting
 * for a reply, and the cache changes only when the server's update arrives. Formula requests and
 * indicator-set subscriptions are request and reply; indicator updates reach listeners by set id
 * through the shared notifier.
 */
package synevio.clients;

import synevio.listeners.AlertListener;
import synevio.types.ServerType;
import synevio.types.Utils;
import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.Alerts;
import synevio.types.alerts.IndErrorReport;
import synevio.types.alerts.IndListener;
import synevio.types.alerts.IndSubscription;
import synevio.types.alerts.IndSubscriptionMessage;
import synevio.types.alerts.IndUpdatesMessage;
import synevio.types.alerts.UserEvent;
import synevio.types.formula.FormulaResult;
import synevio.types.jms.FormulaRequestMessage;
import synevio.types.jms.FormulaRequestType;
import synevio.types.jms.AlertReqMsg;
import synevio.types.jms.AlertUpdateMsg;
import synevio.types.jms.UserEventDelMsg;
import synevio.types.jms.UserEventReqMsg;
import synevio.types.jms.UserEventUpdateMsg;
import synevio.types.trading.SecurityDefinition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/** The alert server's client: the user's price alerts and the events they fire, its formulas and the indicators made from them. */
public class AlertClient extends BaseClient {
	public static final int alertClientVersion = 1;

	/**
	 * Alert client key to alert; getAllAlerts returns alerts in the order the keys were first put
	 * in. The map's own lock also guards alertsLoaded.
	 */
	private final Map<String, AlertInfo> alerts = new LinkedHashMap<String, AlertInfo>();
	private final Map<Long, UserEvent> events = new LinkedHashMap<Long, UserEvent>();
	/**
	 * Set only after a load that got a reply, so a load with no reply is tried again on the next
	 * read.
	 */
	private boolean alertsLoaded;
	private boolean eventsLoaded;
	/**
	 * Keeps the keys from createNewAlert distinct even when two are made in the same millisecond.
	 */
	private final AtomicLong keyCounter = new AtomicLong();
	final BaseClient.ListHandler<AlertListener, AlertHandler> alertListeners = new BaseClient.ListHandler<AlertListener, AlertHandler>();
	final BaseClient.MapHandler<Long, IndListener, IndHandler> indListeners = new BaseClient.MapHandler<Long, IndListener, IndHandler>();

	public AlertClient(String trader, String user, String password, String systemName, AlertClientShared shared) {
		super(trader, user, password, systemName, shared);
		this.shared.addClient(this);
		this.setUpAdvisories();
		// Subscribed at construction so that alert and event updates reach handleMessage from the
		// start.
		subscribeToTopic(getAlertTopicName(getUser()), "");
	}

	@Override
	protected ServerType getServerType() {
		return ServerType.ALERT;
	}

	@Override
	public AlertClientShared getShared() {
		return (AlertClientShared) shared;
	}

	@Override
	public int getClientVersion() {
		return alertClientVersion;
	}

	/** The topic on which the server sends the updates of a user's indicator subscriptions. */
	public static String getIndicatorTopicName(String user) {
		return "synevio.alert.indicators." + user;
	}

	/** The topic on which the server sends a user's alert changes and fired events. */
	public static String getAlertTopicName(String user) {
		return "synevio.alert.events." + user;
	}

	//- Listeners ---------------------------

	public static class AlertHandler extends BaseClient.XHandler<AlertListener> {
		public AlertHandler(AlertListener listener) {
			super(listener);
		}

		@Override
		public void runForListener(AlertListener listener, Object data) {
			// One handler serves both kinds of data: an AlertInfo goes to alertUpdated, and
			// anything else is cast to UserEvent.
			if (data instanceof AlertInfo)
				listener.alertUpdated((AlertInfo) data);
			else
				listener.eventFired(((UserEvent) data).mUsername, (UserEvent) data);
		}
	}

	public void addAlertListener(AlertListener listener) {
		alertListeners.addListener(new AlertHandler(listener));
	}

	public void removeAlertListener(AlertListener listener) {
		alertListeners.removeListener(listener);
	}

	protected void handleMessage(AlertUpdateMsg msg) {
		// Each alert is applied to the cache under the lock, then a copy is notified outside it. A
		// DELETED status removes the entry and any other status stores it, even before the first
		// full load.
		for (AlertInfo a : msg.mUpdateList) {
			synchronized (alerts) {
				if (a.mStatus == Alerts.Status.DELETED)
					alerts.remove(a.mAlertClientKey);
				else
					alerts.put(a.mAlertClientKey, a);
			}
			// Listeners get a copy, so nothing they do changes the cached object.
			alertListeners.notifyListeners(getShared().mNotifier, a.copy());
		}
	}

	protected void handleMessage(UserEventUpdateMsg msg) {
		for (UserEvent e : msg.mUpdateList) {
			// Same rule as alerts: EVENT_DELETED removes the entry, any other action stores it
			// under its event key.
			synchronized (events) {
				if (e.mAction == UserEvent.ActionType.EVENT_DELETED)
					events.remove(e.mEventKey);
				else
					events.put(e.mEventKey, e);
			}
			alertListeners.notifyListeners(getShared().mNotifier, e.copy());
		}
	}

	//- Alerts ---------------------------

	public List<AlertInfo> getAllAlerts() {
		synchronized (alerts) {
			// The first load runs under the alerts lock, so concurrent callers wait instead of
			// both sending a request; loaded alerts overwrite pushed ones that have the same key.
			if (!alertsLoaded) {
				AlertReqMsg req = new AlertReqMsg();
				req.mUsername = getUser();
				req.mForExchange = AlertReqMsg.ALL_EXCHANGES;
				req.mForSymbol = AlertReqMsg.ALL_SYMBOLS;
				AlertReqMsg resp = (AlertReqMsg) getServerResponse(req);
				if (resp != null && resp.mAlerts != null) {
					for (AlertInfo a : resp.mAlerts)
						alerts.put(a.mAlertClientKey, a);
					alertsLoaded = true;
				}
			}
			// Each call returns fresh copies, in the map's insertion order.
			ArrayList<AlertInfo> ret = new ArrayList<AlertInfo>();
			for (AlertInfo a : alerts.values())
				ret.add(a.copy());
			return ret;
		}
	}

	public List<AlertInfo> getAlertsForSymbol(String exchange, String symbol) {
		ArrayList<AlertInfo> ret = new ArrayList<AlertInfo>();
		// Filters the copied list locally: the exchange must match ignoring case, a null or empty
		// symbol matches every symbol of that exchange, and an alert with no exchange never
		// matches.
		for (AlertInfo a : getAllAlerts())
			if (a.mExchange != null && a.mExchange.equalsIgnoreCase(exchange) && (symbol == null || symbol.length() == 0 || symbol.equalsIgnoreCase(a.mSymbol)))
				ret.add(a);
		return ret;
	}

	/** A new alert of this user, with a key unique to this client, not yet sent to the server. */
	public AlertInfo createNewAlert() {
		// The key joins the user, the current time in base 36 and the counter, e.g. user U at 1000
		// ms with counter 1 gives "U-rs-1".
		return new AlertInfo(getUser() + "-" + Long.toString(System.currentTimeMillis(), 36) + "-" + keyCounter.incrementAndGet(), getUser(), null);
	}

	public void updateAlerts(Collection<AlertInfo> list) {
		AlertUpdateMsg msg = new AlertUpdateMsg();
		for (AlertInfo a : list)
			msg.mUpdateList.add(a.copy().setUsernameToUpperCase().setSymbolToUpperCase());
		sendServerRequest(msg);
	}

	public void removeAlert(AlertInfo alert) {
		// Deletion is sent as an update of a copy with status DELETED; the cache drops the alert
		// when the server sends that update back.
		AlertInfo deleted = alert.copy();
		deleted.mStatus = Alerts.Status.DELETED;
		ArrayList<AlertInfo> list = new ArrayList<AlertInfo>();
		list.add(deleted);
		updateAlerts(list);
	}

	//- Events ---------------------------

	public List<UserEvent> getAllUserEvents() {
		synchronized (events) {
			// Loads once, as getAllAlerts does; loaded events overwrite pushed ones with the same
			// key.
			if (!eventsLoaded) {
				UserEventReqMsg req = new UserEventReqMsg();
				req.mUsername = getUser();
				req.mForExchSymbol = UserEventReqMsg.ALL_SYMBOLS;
				UserEventReqMsg resp = (UserEventReqMsg) getServerResponse(req);
				if (resp != null && resp.mEvents != null) {
					for (UserEvent e : resp.mEvents)
						events.put(e.mEventKey, e);
					eventsLoaded = true;
				}
			}
			ArrayList<UserEvent> ret = new ArrayList<UserEvent>();
			for (UserEvent e : events.values())
				ret.add(e.copy());
			return ret;
		}
	}

	public List<UserEvent> getEventsForSymbol(String exchange, String symbol) {
		ArrayList<UserEvent> ret = new ArrayList<UserEvent>();
		for (UserEvent e : getAllUserEvents())
			if (e.mExchange != null && e.mExchange.equalsIgnoreCase(exchange) && (symbol == null || symbol.length() == 0 || symbol.equalsIgnoreCase(e.mSymbol)))
				ret.add(e);
		return ret;
	}

	public List<UserEvent> getEventsForAlert(AlertInfo alert) {
		ArrayList<UserEvent> ret = new ArrayList<UserEvent>();
		for (UserEvent e : getAllUserEvents())
			if (e.mAlert != null && e.mAlert.mAlertClientKey.equals(alert.mAlertClientKey))
				ret.add(e);
		return ret;
	}

	public void removeEvents(Collection<UserEvent> list) {
		UserEventUpdateMsg msg = new UserEventUpdateMsg();
		for (UserEvent e : list) {
			UserEvent deleted = e.copy();
			deleted.mAction = UserEvent.ActionType.EVENT_DELETED;
			msg.mUpdateList.add(deleted);
		}
		sendServerRequest(msg);
	}

	public void removeAllEvents() {
		// Unlike removeEvents, this waits for the reply and clears the cache itself when the reply
		// carries no error text; eventsLoaded stays true, so the empty cache is not reloaded.
		UserEventDelMsg resp = (UserEventDelMsg) getServerResponse(new UserEventDelMsg(getUser()));
		if (resp != null && (resp.error == null || resp.error.length() == 0))
			synchronized (events) {
				events.clear();
			}
	}

	/** The text of an event: its symbol, the alert's field and condition, and the value that fired it. */
	public String getTranslatedEventMessage(SecurityDefinition security, UserEvent event) {
		AlertInfo a = event.mAlert;
		// Values of price fields are formatted by the security when one is given; other values use
		// toPlainString, and a null value gives an empty string.
		String value = event.mValue == null ? "" : (security != null && a != null && a.mField != null
				&& a.mField.mFieldType == Alerts.FieldType.PRICE ? security.formatPrice(event.mValue) : event.mValue.toPlainString());
		if (a == null)
			return event.mSymbol + " " + value;
		// Prints ">=" only for EQUAL_OR_GREATER and "<=" for every other condition; e.g. symbol S,
		// field prompt P, level 10 and value 11 give "S P >= 10: 11", with the numbers as the
		// security formats them.
		return event.mSymbol + " " + (a.mField == null ? "" : a.mField.getPrompt()) + (a.mCond == Alerts.Condition.EQUAL_OR_GREATER ? " >= " : " <= ")
				+ (security != null && a.mActualValue != null ? security.formatPrice(a.mActualValue) : String.valueOf(a.mActualValue)) + ": " + value;
	}

	/** The text of an event in a language; the texts have no translations, so every language gets the same. */
	public String getTranslatedEventMssage(SecurityDefinition security, UserEvent event, String language) {
		return getTranslatedEventMessage(security, event);
	}

	//- Formulas ---------------------------

	private FormulaResult formulaRequest(FormulaRequestType type, String group, String user, String sourceCode, boolean persist, boolean returnFormulas) {
		// Shared builder for the three formula calls; no reply gives null.
		FormulaRequestMessage req = new FormulaRequestMessage();
		req.requestType = type;
		req.formulaGroup = group;
		req.username = user;
		req.sourceCode = sourceCode;
		req.persist = persist;
		req.returnFormulas = returnFormulas;
		FormulaRequestMessage resp = (FormulaRequestMessage) getServerResponse(req);
		return resp == null ? null : resp.result;
	}

	/** The formulas of a group, of all its owners. */
	public FormulaResult formulasGetByGroup(String group) {
		// Sent under the current user name as it is, with no owner given.
		return formulaRequest(FormulaRequestType.FORMULAS_GET_BY_GROUP, group, getUser(), null, false, true);
	}

	/** Replaces the formulas of the owner's group by the ones of the source code; persist keeps them, returnFormulas sends them back. */
	public FormulaResult formulasReplace(String group, String owner, String sourceCode, boolean persist, boolean returnFormulas) {
		// The owner goes through upper before it is sent.
		return formulaRequest(FormulaRequestType.FORMULAS_REPLACE, group, upper(owner), sourceCode, persist, returnFormulas);
	}

	/** The formula groups the owner can use. */
	public FormulaResult formulaGroupsGetByAccessible(String owner) {
		return formulaRequest(FormulaRequestType.FORMULA_GROUPS_GET_BY_ACCESSIBLE, null, upper(owner), null, false, false);
	}

	//- Indicators ---------------------------

	public static class IndHandler extends BaseClient.XHandler<IndListener> {
		public IndHandler(IndListener listener) {
			super(listener);
		}

		@Override
		public void runForListener(IndListener listener, Object data) {
			listener.updatedIndSet((IndUpdatesMessage) data);
		}
	}

	/**
	 * Asks the server to compute the indicators of the texts as one set, whose updates go to the listener; the
	 * subscriptions the server made are added to subscriptionsOut. Returns the server's error reports, null when none.
	 */
	public List<IndErrorReport> subscribeIndicators(Long indSetId, IndListener listener, List<String> indicators, IndSubscription subscription,
			Map<String, Object> restartData, List<IndSubscription> subscriptionsOut) {
		// The indicator topic is subscribed and the listener registered before the request, so
		// updates the server sends as soon as it answers are not missed.
		subscribeToTopic(getIndicatorTopicName(getUser()), "", true, true, true, this);
		indListeners.addListener(indSetId, new IndHandler(listener));
		IndSubscriptionMessage req = new IndSubscriptionMessage();
		req.setIndSetId(indSetId);
		req.setSubscribe(true);
		req.addIndicators(indicators);
		req.setSubscription(subscription);
		req.setRestartData(restartData);
		req.listenerTopicName = getIndicatorTopicName(getUser());
		IndSubscriptionMessage resp = (IndSubscriptionMessage) getServerResponse(req);
		// No reply: the listener is removed again, and one error report carrying the
		// subscription's label stands for the failure, so the caller gets a non-null list.
		if (resp == null) {
			indListeners.removeListener(indSetId, listener);
			ArrayList<IndErrorReport> noAnswer = new ArrayList<IndErrorReport>();
			noAnswer.add(new IndErrorReport(subscription.indLabel, null, 0, 0, null));
			return noAnswer;
		}
		// Pass null for subscriptionsOut when the server's subscriptions are not wanted.
		if (resp.subscriptionsOut != null && subscriptionsOut != null)
			subscriptionsOut.addAll(resp.subscriptionsOut);
		// An empty error list becomes null, so null means every indicator was accepted.
		return resp.response == null || resp.response.isEmpty() ? null : resp.response;
	}

	public void unsubscribeIndicators(Long indSetId) {
		// Removes every listener of the set, then tells the server without waiting for a reply.
		for (IndListener listener : indListeners.getListenersForKey(indSetId))
			indListeners.removeListener(indSetId, listener);
		IndSubscriptionMessage req = new IndSubscriptionMessage();
		req.setIndSetId(indSetId);
		req.setSubscribe(false);
		sendServerRequest(req);
	}

	protected void handleMessage(IndUpdatesMessage msg) {
		// Routes by the set id the server put in the message.
		indListeners.notifyListeners(getShared().mNotifier, msg.indSetId, msg);
	}

	//- Alert times ---------------------------

	/** The time of day of an alert time, as the alert windows show it (in the zone, null: this machine's). */
	public static String formatAlertTime(long time, TimeZone tz) {
		// A new formatter on each call, because SimpleDateFormat instances must not be shared
		// between threads; e.g. time 0 in UTC prints "00:00:00".
		SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
		if (tz != null)
			f.setTimeZone(tz);
		return f.format(new Date(time));
	}

	/** Parses a time of day typed in an alert window; -1 when it is no time. */
	public static long parseAlertTime(String text, TimeZone tz) {
		// After trimming, accepts H:MM, HH:MM or either with seconds. The pattern checks only
		// digit counts, so values are passed on to Utils.timeToMillis as typed.
		if (text == null || !text.trim().matches("\\d{1,2}:\\d{2}(:\\d{2})?"))
			return -1;
		String t = text.trim();
		// A one-digit hour is padded, e.g. "9:30" becomes "09:30", so timeToMillis always gets a
		// two-digit hour.
		if (t.indexOf(':') == 1)
			t = "0" + t;
		return Utils.timeToMillis(t, tz);
	}
}
