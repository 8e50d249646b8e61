/*
 * A reply-expecting request that carries one strategy control command together with trader
 * credentials, result and stop status, strategy and actor ids, update events and an order to
 * update. It is not sent as an object message. createRandom and equalsAfterSerialization let tests
 * build random instances and compare them after a serialization round trip.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.jms.RequestMessage;
import synevio.types.trading.OrderRequest;

import java.util.ArrayList;
import java.util.List;

public class StrategyControlMessage extends RequestMessage {
	public static final int version = 101;
	public static final long serialVersionUID = 2L;
	
	public static final String CMD_INIT = "".intern();
	public static final String CMD_UPDATE_ACTORS = "".intern();
	public static final String CMD_UPDATE_ORDER_REQUEST = "".intern();
	public static final String CMD_STOP = "".intern();
	public static final String CMD_CLIENT_HEARTBEAT = "".intern();
	public static final String CMD_ALLOC_ID = "".intern();

	/**
	 * Pool that createRandom draws the command from, picked uniformly by index.
	 */
	public static final String CmdsAll[] = {
		CMD_INIT,
		CMD_UPDATE_ACTORS,
		CMD_STOP,
		CMD_CLIENT_HEARTBEAT,
		CMD_ALLOC_ID
	};
	
	public String cmd;
	public String traderId;
	public String pwd;
	public StrategyResult resultCode;
	public StrategyStatus stopCompletionStatus;
	public long strategyId;
	public long strategyId2;
	public String strategyType;
	public long actorId;
	
	public List<StrategyEvent2> updateEvents;
	public OrderRequest orderToUpdate;
	
	public StrategyControlMessage() {
		super();
		expectsReply = true;
		objectMessage = false;
	}
	
	/**
	 * Returns null with probability frac. Otherwise it fills every field except strategyType,
	 * actorId and orderToUpdate. The event loop counts from nextInt(10) down to 0 inclusive, so
	 * the list holds 1 to 10 events: a draw of 3 gives 4.
	 */
	public static StrategyControlMessage createRandom(double frac) {
		if (Utils.mRand.nextDouble() < frac) return null;
		StrategyControlMessage m = new StrategyControlMessage();
		m.cmd = CmdsAll[Utils.mRand.nextInt(CmdsAll.length)];
		m.traderId = Utils.makeRandomString(10, 0.1);
		m.pwd = Utils.makeRandomString(10, 0.1);
		m.resultCode = Utils.makeRandomEnum(StrategyResult.class, 0);
		m.stopCompletionStatus = Utils.makeRandomEnum(StrategyStatus.class, 0);
		m.strategyId = Utils.makeRandomLong(Long.MAX_VALUE, 0);
		m.strategyId2 = Utils.makeRandomLong(Long.MAX_VALUE, 0);
		m.updateEvents = new ArrayList<StrategyEvent2>();
		for(int i = Utils.mRand.nextInt(10); i >= 0; i--) {
			m.updateEvents.add(StrategyEvent2.createRandom(0));
		}
		return m;
	}
	
	/**
	 * Only the fields Utils.equalPrimitiveFields checks take part; updateEvents and orderToUpdate
	 * get no element-wise comparison here.
	 */
	public boolean equalsAfterSerialization(StrategyControlMessage m) {
		if (!Utils.equalPrimitiveFields(StrategyControlMessage.class, this, m)) return false;
		return true;
	}
}
