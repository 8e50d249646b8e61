/*
 * Talks to the strategy server: it fetches strategies by selector, hands out strategy ids from
 * blocks the server allocates, and sends control messages that submit, update and stop strategies.
 * Subscribing for a trader or account adds a StratHandler to strategyListeners, and subscribes to
 * that key's topic when addListener returns 1. Incoming StrategyGetMessage results update
 * activeStrategies and go to the handlers of each strategy's trader key on stratExecutor.
 * updateStrategy reads activeStrategies first and asks the server only when the strategy is not
 * there.
 */
package synevio.clients;

import synevio.types.ServerType;
import synevio.types.trading.strategy.FormAndValue;
import synevio.types.trading.strategy.StrategyControlMessage;
import synevio.types.trading.strategy.StrategyEvent2;
import synevio.types.trading.strategy.StrategyGetMessage;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyListener;
import synevio.types.trading.strategy.variables.StrategyParamType;
import synevio.types.trading.strategy.StrategyResult;
import synevio.types.trading.strategy.StrategySelector;
import synevio.types.trading.strategy.StrategyStatus;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The strategy server's client: strategies submitted, updated, stopped and followed. */
public class StrategyClient extends BaseClient {
	public static final int strategyClientVersion = 1;

	public final ExecutorService stratExecutor;
	final BaseClient.MapHandler<String, StrategyListener, StratHandler> strategyListeners = new BaseClient.MapHandler<String, StrategyListener, StratHandler>();
	/**
	 * Live strategies from incoming results, by id. It is a concurrent map because handleMessage
	 * writes it while getStrategiesActive and updateStrategy read it.
	 */
	private final Map<Long, StrategyInfo> activeStrategies = new ConcurrentHashMap<Long, StrategyInfo>();
	/**
	 * Next id to hand out. With lastStrategyId at -1, the first getStrategyId call sees 0 > -1 and
	 * asks the server for a block.
	 */
	private long nextStrategyId;
	private long lastStrategyId = -1;

	public StrategyClient(String trader, String user, String password, String systemName, StrategyClientShared shared) {
		super(trader, user, password, systemName, shared);
		stratExecutor = shared.getStratExecutor();
		this.shared.addClient(this);
		this.setUpAdvisories();
	}

	@Override
	protected ServerType getServerType() {
		return ServerType.STRATEGY;
	}

	@Override
	public StrategyClientShared getShared() {
		return (StrategyClientShared) shared;
	}

	@Override
	public int getClientVersion() {
		return strategyClientVersion;
	}

	/** The topic on which the server publishes the strategies of a trader or account as they change. */
	public static String getStrategyTopicName(String traderOrAccount) {
		return "synevio.strategy.events." + traderOrAccount;
	}

	//- Listeners ---------------------------

	public static class StratHandler extends BaseClient.XHandler<StrategyListener> {
		static final Logger logger = LogManager.getLogger(StratHandler.class.getName());
		final boolean sendPrior;
		final boolean wantsStopped;
		/**
		 * Checked before each delivery. It is volatile so that a change made on another thread is
		 * seen by the delivery threads.
		 */
		volatile boolean isSubscribed = true;

		public StratHandler(StrategyListener listener, boolean sendPrior, boolean wantsStopped) {
			super(listener);
			this.sendPrior = sendPrior;
			this.wantsStopped = wantsStopped;
		}

		public boolean getIsSubscribed() {
			return isSubscribed;
		}

		@Override
		public void runForListener(StrategyListener listener, Object data) {
			StrategyInfo si = (StrategyInfo) data;
			// A stopped strategy reaches the listener only when wantsStopped is set; a live one
			// always does.
			if (wantsStopped || !si.isStopped())
				safeUpdateStrategy(listener, si);
		}

		void safeUpdateStrategy(StrategyListener listener, StrategyInfo si) {
			if (!isSubscribed)
				return;
			// Any Exception from the listener is logged and swallowed here.
			try {
				listener.updateStrategy(si, 0);
			} catch (Exception e) {
				logger.error(e, e);
			}
		}

		void safeSendPriorsComplete(StrategyListener listener, boolean success) {
			if (!isSubscribed)
				return;
			try {
				listener.sendPriorStrategyEventsComplete(success);
			} catch (Exception e) {
				logger.error(e, e);
			}
		}
	}

	/** Follows the strategies of a trader or account; the ones already there come first when sendPrior is set. */
	public void subscribeToStrategies(StrategyListener listener, String traderOrAccount, boolean sendPrior, boolean wantsStopped) {
		// The same key names both the handler map entry and the topic.
		String key = upper(traderOrAccount);
		StratHandler handler = new StratHandler(listener, sendPrior, wantsStopped);
		// The topic is subscribed only when addListener returns 1; otherwise only the handler is
		// added.
		if (strategyListeners.addListener(key, handler) == 1)
			subscribeToTopic(getStrategyTopicName(key), "", true, false, this);
		// A StrategyPriorsThread is started for every subscription, whatever sendPrior is.
		new StrategyPriorsThread(handler, key, this, listener).start();
	}

	protected void handleMessage(StrategyGetMessage msg) {
		// A message without results changes nothing.
		if (msg.results == null)
			return;
		for (StrategyInfo si : msg.results) {
			// Example: id 7 arriving live is stored, and the same id arriving stopped later is
			// removed.
			if (si.isStopped())
				activeStrategies.remove(si.getId());
			else
				activeStrategies.put(si.getId(), si);
			// Every result, stopped or not, is passed on; each handler applies its own
			// wantsStopped filter.
			strategyListeners.notifyListeners(stratExecutor, upper(si.getTrader()), si);
		}
	}

	//- Requests ---------------------------

	/** The strategies the selector picks, from the server; null when it does not answer. */
	public List<StrategyInfo> getStrategies(StrategySelector selector) {
		StrategyGetMessage msg = new StrategyGetMessage();
		msg.selector = selector;
		ArrayList<StrategyInfo> answer = new ArrayList<StrategyInfo>();
		// If getServerResponses returns false the result is null, not an empty list.
		if (!getServerResponses(msg, new StrategyGetResponseHandler(this, answer)))
			return null;
		return answer;
	}

	/** The active strategies the selector picks: the ones this client follows, or the server's. */
	public List<StrategyInfo> getStrategiesActive(StrategySelector selector, boolean fromFollowed) {
		// With fromFollowed the selector is not applied: every followed strategy is returned in a
		// new list.
		if (fromFollowed)
			return new ArrayList<StrategyInfo>(activeStrategies.values());
		List<StrategyInfo> list = getStrategies(selector);
		return list == null ? new ArrayList<StrategyInfo>() : list;
	}

	/** A new strategy id, from a block of ids that the server allocates to this client. */
	public synchronized long getStrategyId() {
		// Synchronized so that concurrent callers never get the same id or both allocate. Example:
		// a block 100..104 yields 100 to 104 over five calls; the sixth call sees 105 > 104 and
		// allocates again.
		if (nextStrategyId > lastStrategyId) {
			StrategyControlMessage msg = newControlMessage(StrategyControlMessage.CMD_ALLOC_ID, 0);
			StrategyControlMessage resp = (StrategyControlMessage) getServerResponse(msg);
			// On failure 0 is returned and the counters stay unchanged, so the next call asks the
			// server again.
			if (resp == null || resp.resultCode != StrategyResult.ERROR_NONE)
				return 0;
			nextStrategyId = resp.strategyId;
			lastStrategyId = resp.strategyId2;
		}
		return nextStrategyId++;
	}

	private StrategyControlMessage newControlMessage(String cmd, long strategyId) {
		StrategyControlMessage msg = new StrategyControlMessage();
		msg.cmd = cmd;
		msg.traderId = getTrader();
		msg.pwd = password;
		msg.strategyId = strategyId;
		return msg;
	}

	private StrategyResult send(StrategyControlMessage msg) {
		StrategyControlMessage resp = (StrategyControlMessage) getServerResponse(msg);
		// A missing response is reported as ERROR_INVALID.
		return resp == null ? StrategyResult.ERROR_INVALID : resp.resultCode;
	}

	public StrategyResult submitStrategy(StrategyInfo info) {
		StrategyControlMessage msg = newControlMessage(StrategyControlMessage.CMD_INIT, info.getId());
		msg.strategyType = info.getStratType();
		msg.updateEvents = new ArrayList<StrategyEvent2>();
		// The strategy info event goes first, and the input parameter events are appended after
		// it.
		msg.updateEvents.add(info.getStrategyInfoEvent());
		info.paramMapToListEvents(StrategyParamType.INPUT, msg.updateEvents);
		return send(msg);
	}

	/** Sends the changed parameters of a strategy (followed, else got from the server) as the events of its input parameters. */
	public StrategyResult updateStrategy(StrategyUpdateInfo info) {
		// A followed strategy avoids a round trip to the server; otherwise the first server match
		// for trader and id is used.
		StrategyInfo si = activeStrategies.get(info.strategyId);
		if (si == null) {
			List<StrategyInfo> found = getStrategies(new StrategySelector(getTrader(), info.strategyId));
			if (found == null || found.isEmpty())
				return StrategyResult.ERROR_INVALID;
			si = found.get(0);
		}
		// Values are set on what copy() returns, not on the instance held in activeStrategies.
		si = si.copy();
		// Only parameters named in updates change, and update names that match no parameter are
		// ignored.
		for (StrategyParam p : StrategyParam.linearizeList(si.getInputParams(), null)) {
			FormAndValue fv = info.updates.get(p.getName());
			if (fv != null)
				p.setValues(fv);
		}
		// The message carries every input parameter, changed or not. Its type comes from
		// info.stratType, not from the strategy that was found.
		StrategyControlMessage msg = newControlMessage(StrategyControlMessage.CMD_UPDATE_ACTORS, info.strategyId);
		msg.strategyType = info.stratType;
		msg.updateEvents = new ArrayList<StrategyEvent2>();
		si.paramMapToListEvents(StrategyParamType.INPUT, msg.updateEvents);
		return send(msg);
	}

	public StrategyResult stopStrategy(long strategyId, StrategyStatus status) {
		StrategyControlMessage msg = newControlMessage(StrategyControlMessage.CMD_STOP, strategyId);
		msg.stopCompletionStatus = status;
		return send(msg);
	}
}
