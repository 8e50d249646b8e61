/*
 * Stand-in for the program's trading servers (stubs/, not part of the program): the alert and strategy
 * servers of the stand-in. Alerts are stored per user and fire a user event when the market crosses them;
 * strategies are stored, listed, updated and stopped (their execution and formulas are not run). Formulas are
 * stored by group and returned as they came: the formula language is not rebuilt, so a group's source code is
 * kept as one formula, and an indicator subscription is answered with an error report for each formula text.
 */
package stubs.trading;

import synevio.clients.AlertClient;
import synevio.clients.StrategyClient;
import synevio.types.Utils;
import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.Alerts;
import synevio.types.alerts.IndErrorReport;
import synevio.types.alerts.IndSubscriptionMessage;
import synevio.types.alerts.UserEvent;
import synevio.types.formula.FormulaDetails;
import synevio.types.formula.FormulaGroup;
import synevio.types.jms.AlertReqMsg;
import synevio.types.jms.AlertUpdateMsg;
import synevio.types.jms.FormulaRequestMessage;
import synevio.types.jms.FormulaRequestType;
import synevio.types.jms.RequestMessage;
import synevio.types.jms.UserEventDelMsg;
import synevio.types.jms.UserEventReqMsg;
import synevio.types.jms.UserEventUpdateMsg;
import synevio.types.trading.strategy.Strategies;
import synevio.types.trading.strategy.Strategy;
import synevio.types.trading.strategy.StrategyControlMessage;
import synevio.types.trading.strategy.StrategyGetMessage;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyResult;
import synevio.types.trading.strategy.StrategyStatus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlertAndStrategyBook {

	static final long STRATEGY_IDS_PER_BLOCK = 1000;

	private final TradingServerStub server;
	private final MarketSimulator market;
	private final Map<String, AlertInfo> alerts = new LinkedHashMap<String, AlertInfo>();
	private final Map<Long, UserEvent> events = new LinkedHashMap<Long, UserEvent>();
	private final Map<Long, StrategyInfo> strategies = new LinkedHashMap<Long, StrategyInfo>();
	/** group name (upper case) -> the group, and its formulas */
	private final Map<String, FormulaGroup> formulaGroups = new LinkedHashMap<String, FormulaGroup>();
	private final Map<String, List<FormulaDetails>> formulas = new LinkedHashMap<String, List<FormulaDetails>>();
	private long nextEventKey = 1;
	private long nextStrategyId = 1;

	AlertAndStrategyBook(TradingServerStub server, MarketSimulator market) {
		this.server = server;
		this.market = market;
	}

	/**
	 * The strategy types give a submitted strategy its parameters. A program in this process sets them up at its
	 * login, where its power level is decided from its user's data; only a stand-in on its own sets them up here.
	 * No user is logged in here, so the power level is left undecided (updatePowerLevel has no client to read).
	 */
	private static void ensureStrategyTypes() {
		if (Strategies.isInited())
			return;
		try {
			Strategies.init(null);
		} catch (NullPointerException noUserToDecideThePowerLevel) {
		}
	}

	boolean handles(Object request) {
		return request instanceof AlertReqMsg || request instanceof AlertUpdateMsg || request instanceof UserEventReqMsg || request instanceof UserEventUpdateMsg
				|| request instanceof UserEventDelMsg || request instanceof StrategyControlMessage || request instanceof StrategyGetMessage
				|| request instanceof FormulaRequestMessage || request instanceof IndSubscriptionMessage;
	}

	/** The answer to an alert or strategy request, or null when it has none. */
	RequestMessage answer(Object request) {
		if (request instanceof AlertReqMsg) {
			AlertReqMsg m = (AlertReqMsg) request;
			m.mAlerts = new ArrayList<AlertInfo>();
			for (AlertInfo a : alerts.values())
				if (a.mUsername.equalsIgnoreCase(m.mUsername) && (AlertReqMsg.ALL_EXCHANGES.equals(m.mForExchange) || m.mForExchange.equalsIgnoreCase(a.mExchange))
						&& (AlertReqMsg.ALL_SYMBOLS.equals(m.mForSymbol) || m.mForSymbol.equalsIgnoreCase(a.mSymbol)))
					m.mAlerts.add(a);
			return m;
		}
		if (request instanceof AlertUpdateMsg) {
			for (AlertInfo a : ((AlertUpdateMsg) request).mUpdateList) {
				a.mLastUpdated = Utils.now();
				if (a.mStatus == Alerts.Status.DELETED)
					alerts.remove(a.mAlertClientKey);
				else
					alerts.put(a.mAlertClientKey, a);
				publishAlert(a);
			}
			return null;
		}
		if (request instanceof UserEventReqMsg) {
			UserEventReqMsg m = (UserEventReqMsg) request;
			m.mEvents = new ArrayList<UserEvent>();
			for (UserEvent e : events.values())
				if (e.mUsername.equalsIgnoreCase(m.mUsername)
						&& (UserEventReqMsg.ALL_SYMBOLS.equals(m.mForExchSymbol) || m.mForExchSymbol.equalsIgnoreCase(Utils.encodeExchangeAndSymbol(e.mExchange, e.mSymbol))))
					m.mEvents.add(e);
			return m;
		}
		if (request instanceof UserEventUpdateMsg) {
			UserEventUpdateMsg out = new UserEventUpdateMsg();
			for (UserEvent e : ((UserEventUpdateMsg) request).mUpdateList)
				if (e.mAction == UserEvent.ActionType.EVENT_DELETED && events.remove(e.mEventKey) != null)
					out.mUpdateList.add(e);
			for (UserEvent e : out.mUpdateList)
				server.publish(AlertClient.getAlertTopicName(e.mUsername), single(e));
			return null;
		}
		if (request instanceof UserEventDelMsg) {
			UserEventDelMsg m = (UserEventDelMsg) request;
			for (UserEvent e : new ArrayList<UserEvent>(events.values()))
				if (e.mUsername.equalsIgnoreCase(m.username))
					events.remove(e.mEventKey);
			return m;
		}
		if (request instanceof FormulaRequestMessage)
			return formulas((FormulaRequestMessage) request);
		if (request instanceof IndSubscriptionMessage) {
			IndSubscriptionMessage m = (IndSubscriptionMessage) request;
			m.response = new ArrayList<IndErrorReport>();
			for (String text : m.getIndicators())
				m.response.add(new IndErrorReport(m.subscription == null ? null : m.subscription.indLabel, text, 0, 0, "formulas are not evaluated by the stand-in"));
			return m;
		}
		if (request instanceof StrategyControlMessage)
			return control((StrategyControlMessage) request);
		if (request instanceof StrategyGetMessage) {
			StrategyGetMessage m = (StrategyGetMessage) request;
			m.results = new ArrayList<StrategyInfo>();
			for (StrategyInfo si : strategies.values())
				if (m.selector == null || m.selector.selects(si))
					m.results.add(si);
			return m;
		}
		return null;
	}

	private static UserEventUpdateMsg single(UserEvent e) {
		UserEventUpdateMsg m = new UserEventUpdateMsg();
		m.mUpdateList.add(e);
		return m;
	}

	private void publishAlert(AlertInfo a) {
		AlertUpdateMsg m = new AlertUpdateMsg();
		m.mUpdateList.add(a);
		server.publish(AlertClient.getAlertTopicName(a.mUsername.toUpperCase()), m);
	}

	/** Fires the enabled alerts that the market has crossed. */
	void checkAlerts() {
		for (AlertInfo a : new ArrayList<AlertInfo>(alerts.values())) {
			if (a.mStatus != Alerts.Status.ENABLED || a.mActualValue == null || a.mField == null)
				continue;
			MarketSimulator.Market m = market.getMarket(Utils.encodeExchangeAndSymbol(a.mExchange, a.mSymbol));
			BigDecimal value = m == null ? null : a.mField == Alerts.Field.BID ? m.getBid() : a.mField == Alerts.Field.ASK ? m.getAsk()
					: a.mField == Alerts.Field.LAST ? m.getLast() : null;
			if (value == null)
				continue;
			boolean crossed = a.mCond == Alerts.Condition.EQUAL_OR_LESS ? value.compareTo(a.mActualValue) <= 0 : value.compareTo(a.mActualValue) >= 0;
			if (!crossed)
				continue;
			a.mCountFire++;
			a.mEventCount++;
			a.mLastUpdated = Utils.now();
			if (!a.mRepeatFire)
				a.mStatus = Alerts.Status.DISABLED;
			else if (a.mMaxNotify > 0 && a.mCountFire >= a.mMaxNotify)
				a.mStatus = Alerts.Status.MAXED_FIRES;
			UserEvent e = new UserEvent();
			e.mEventKey = nextEventKey++;
			e.mUsername = a.mUsername.toUpperCase();
			e.mExchange = a.mExchange;
			e.mSymbol = a.mSymbol;
			e.mActionTime = Utils.now();
			e.mAlert = a.copy();
			e.mValue = value;
			events.put(e.mEventKey, e);
			server.publish(AlertClient.getAlertTopicName(e.mUsername), single(e));
			publishAlert(a);
		}
	}

	/** The formulas of a group, the groups a user owns, or a group's formulas replaced by a source code. */
	private FormulaRequestMessage formulas(FormulaRequestMessage m) {
		String key = m.formulaGroup == null ? null : m.formulaGroup.toUpperCase();
		if (m.requestType == FormulaRequestType.FORMULA_GROUPS_GET_BY_ACCESSIBLE) {
			for (FormulaGroup g : formulaGroups.values())
				if (g.owner.equalsIgnoreCase(m.username))
					m.result.addToFormulaGroupList(g);
		} else if (m.requestType == FormulaRequestType.FORMULAS_GET_BY_GROUP) {
			if (formulaGroups.containsKey(key)) {
				m.result.addToFormulaGroupList(formulaGroups.get(key));
				m.result.setFormulas(new ArrayList<FormulaDetails>(formulas.get(key)));
			}
		} else if (m.requestType == FormulaRequestType.FORMULAS_REPLACE) {
			FormulaGroup g = formulaGroups.containsKey(key) ? formulaGroups.get(key) : new FormulaGroup(m.formulaGroup, m.username);
			List<FormulaDetails> list = new ArrayList<FormulaDetails>();
			list.add(new FormulaDetails(g.groupName, g, g.groupName, "", m.sourceCode, g.scriptViewableDefault, null));
			if (m.persist) {
				formulaGroups.put(key, g);
				formulas.put(key, list);
			}
			m.result.addToFormulaGroupList(g);
			if (m.returnFormulas)
				m.result.setFormulas(list);
		}
		return m;
	}

	/**
	 * A strategy command. The command names are blank, so the command is told by what the message carries:
	 * a stop status (stop), events (submit or update), else an id block to allocate.
	 */
	private StrategyControlMessage control(StrategyControlMessage m) {
		m.resultCode = StrategyResult.ERROR_NONE;
		if (m.stopCompletionStatus != null) {
			StrategyInfo si = strategies.get(m.strategyId);
			if (si == null || si.isStopped()) {
				m.resultCode = StrategyResult.ERROR_INVALID;
				return m;
			}
			new Strategy().instantiate(null, si, null).stop(m.stopCompletionStatus, "");
			publish(si);
		} else if (m.updateEvents != null) {
			ensureStrategyTypes();
			StrategyInfo si = strategies.get(m.strategyId);
			boolean isNew = si == null;
			if (isNew) {
				si = new StrategyInfo(m.strategyId, m.strategyType);
				si.setTrader(m.traderId);
				si.setStartDate(Utils.now());
				strategies.put(m.strategyId, si);
			} else if (si.isStopped()) {
				m.resultCode = StrategyResult.ERROR_INVALID;
				return m;
			}
			si.updateValuesAndEvents(m.updateEvents);
			if (isNew)
				new Strategy().instantiate(null, si, null).setStatus(StrategyStatus.ACTIVE, "");
			publish(si);
		} else {
			m.strategyId = nextStrategyId;
			m.strategyId2 = nextStrategyId + STRATEGY_IDS_PER_BLOCK - 1;
			nextStrategyId += STRATEGY_IDS_PER_BLOCK;
		}
		return m;
	}

	private void publish(StrategyInfo si) {
		StrategyGetMessage m = new StrategyGetMessage();
		m.results = new ArrayList<StrategyInfo>();
		m.results.add(si);
		List<String> topics = new ArrayList<String>(si.getAccountsToTradeList());
		topics.add(si.getTrader());
		for (String t : topics)
			if (t != null && t.length() > 0)
				server.publish(StrategyClient.getStrategyTopicName(t.toUpperCase()), m);
	}
}
