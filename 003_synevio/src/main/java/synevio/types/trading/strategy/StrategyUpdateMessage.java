/*
 * Message carrying a batch of StrategyEvent2 updates for one strategy, tagged with its id,
 * strategy type and trader; it expects no reply and is marked as not an object message.
 * createRandom builds a message with a random id, type and events, and equalsAfterSerialization
 * compares primitive fields and then each event in order, for round-trip checks.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class StrategyUpdateMessage extends RequestMessage {

	public StrategyUpdateMessage()
	{
		expectsReply = false;
		objectMessage = false;
		// Starts with an empty list so events can be appended without a null check; 12 is only an
		// initial capacity.
		events = new ArrayList<StrategyEvent2>(12);
	}

	public StrategyUpdateMessage(final String marketId, final long id, final String stratType)
	{
		this();
		this.trader = marketId;
		this.strategyId = id;
		this.stratType = stratType;
	}
	
	// ----------------------------------------------------------------------
	// Members
	// ----------------------------------------------------------------------

	public long strategyId;
	public String stratType;
	public String trader;
	public List<StrategyEvent2> events;

	// ----------------------------------------------------------------------
	// Functions
	// ----------------------------------------------------------------------

	static public StrategyUpdateMessage createRandom(final double nullPercenta)
	{
		if (Utils.mRand.nextDouble() < nullPercenta) return null;

		final StrategyUpdateMessage smsm = new StrategyUpdateMessage();
		smsm.strategyId = Utils.mRand.nextLong();
		smsm.stratType = Strategies.getRandomStratType();
		smsm.events = new ArrayList<StrategyEvent2>();
		// Counts down from nextInt(10) to 0 inclusive, giving 1 to 10 events; a draw of 0 still
		// adds one event.
		for (int i=Utils.mRand.nextInt(10);i>=0;--i) {
			smsm.events.add(StrategyEvent2.createRandom(0));
		}
		return smsm;
	}

	public boolean equalsAfterSerialization(final StrategyUpdateMessage o)
	{
		if (!Utils.equalPrimitiveFields(StrategyUpdateMessage.class, this, o)) return false;
		// Both lists must be null or both present; after this check a non-null events means
		// o.events is non-null, so the size comparison cannot throw.
		if ((events == null) != (o.events == null)) { return false; }
		if (events != null) {
			if (events.size() != o.events.size()) return false;
			for (int i=0;i<events.size();++i) {
				if (!events.get(i).equalsAfterSerialization(o.events.get(i))) return false;
			}
		}
		return true;
	}

	// ----------------------------------------------------------------------
	// Externalizable
	// ----------------------------------------------------------------------

	public static final int version = 101;
	public static final long serialVersionUID = 2;
}
