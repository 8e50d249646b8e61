/*
 * A reply-expecting object message carrying a StrategySelector and a list of StrategyInfo results
 * in its own Externalizable layout. readExternal must mirror writeExternal exactly: superclass
 * data, a version int, the selector, a count, then that many results.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.jms.RequestMessage;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class StrategyGetMessage extends RequestMessage {

	public static final int version = 101;
	public static final long serialVersionUID = 2L;
	
	public StrategySelector selector;
	public List<StrategyInfo> results;
	
	
	
	public StrategyGetMessage() {
		super();
		expectsReply = true;
		objectMessage = true;
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// The version int is consumed but not compared with version.
		in.readInt();
		selector = (StrategySelector) in.readObject();
		int size = in.readInt();
		// writeExternal writes -1 for a null list, so null and an empty list survive the round
		// trip as distinct values.
		if (size < 0) {
			results = null;
		} else {
			results = new ArrayList<StrategyInfo>();
			for(int i = 0; i < size; i++) {
				StrategyInfo r = (StrategyInfo) in.readObject();
				results.add(r);
			}
		}
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(version);
		out.writeObject(selector);
		if (results == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(results.size());
			for(StrategyInfo r : results) {
				out.writeObject(r);
			}
		}
	}

	public static StrategyGetMessage createRandom(double frac) {
		if (Utils.mRand.nextDouble() < frac) return null;
		StrategyGetMessage result = new StrategyGetMessage();
		result.selector = StrategySelector.createRandom(0.1);
		// A second draw against frac decides whether results is null. If it isn't, the loop adds
		// nextInt(10) items, from 0 to 9, so an empty list is possible.
		if (Utils.mRand.nextDouble() < frac) {
			result.results = null;
			return result;
		}
		result.results = new ArrayList<StrategyInfo>();
		for(int i = Utils.mRand.nextInt(10); i > 0; i--) {
			StrategyInfo r = StrategyInfo.createRandom(0);
			result.results.add(r);
		}
		return result;
	}
	
	/**
	 * Null-ness of selector and results must match, and the two lists are compared element by
	 * element in order.
	 */
	public boolean equalsAfterSerialization(StrategyGetMessage m) {
		if (!Utils.equalPrimitiveFields(StrategyGetMessage.class, this, m)) return false;
		if ((selector == null) != (m.selector == null)) return false;
		if (selector != null) {
			if (!selector.equalsAfterSerialization(m.selector)) return false;
		}
		if ((results == null) != (m.results == null)) return false;
		if (results != null) {
			if (results.size() != m.results.size()) return false;
			for(int i = 0; i < results.size(); i++) {
				if (!results.get(i).equalsAfterSerialization(m.results.get(i))) return false;
			}
		}
		return true;
	}

}
