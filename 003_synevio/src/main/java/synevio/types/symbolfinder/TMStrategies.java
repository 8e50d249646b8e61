/*
 * Collects the strategies of one exchange strategy type, keyed by symbol in a TreeMap.
 * TMStrategyGroup creates one of these per type and passes SecurityDefinition objects to
 * addStrategy, which returns the existing entry for a symbol or creates one. reset, or a negative
 * count in the stream, sets the map to null; getSize, the add methods and the lookups dereference
 * it, so they require it to be present. The stream holds version, type, then a count (-1 for null)
 * followed by that many TMStrategy objects.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;
import synevio.types.trading.ExchangeStrategyType;
import synevio.types.trading.SecurityDefinition;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;
import java.util.TreeMap;

public class TMStrategies implements Externalizable {
	
	public static final int version = 101;
	private static final long serialVersionUID = 202L;

	private ExchangeStrategyType type;
	private TreeMap<String, TMStrategy> strategies = null;
	
	public TMStrategies() {
		type = ExchangeStrategyType.NONE;
		strategies = new TreeMap<String, TMStrategy>();
	}

	public TMStrategies(ExchangeStrategyType type) {
		this.type = type;
		strategies = new TreeMap<String, TMStrategy>();
	}

	/**
	 * Copies only the type; the new instance starts with an empty map.
	 */
	public TMStrategies(TMStrategies strategies) {
		this.type = strategies.getType();
		this.strategies = new TreeMap<String, TMStrategy>();
	}
	
	public void reset() {
		strategies = null;
	}
	
	public ExchangeStrategyType getType() {
		return this.type;
	}

	public int getSize() {
		return strategies.size();
	}
	
	public TreeMap<String, TMStrategy> getStrategies() {
		return strategies;
	}

	/**
	 * Replaces any entry already stored under the same symbol.
	 */
	public void addStrategy(String symbol) {
		TMStrategy obj = new TMStrategy(symbol);
		strategies.put(symbol, obj);
	}

	public void addStrategy(TMStrategy strategy) {
		strategies.put(strategy.getSymbol(), strategy);
	}

	/**
	 * Unlike the String overload, keeps an existing entry: a second call with the same symbol
	 * returns the first TMStrategy unchanged.
	 */
	public TMStrategy addStrategy(SecurityDefinition sec) {
		TMStrategy obj = getStrategy(sec.getSymbol());
		if(obj != null) return obj;
		
		obj = new TMStrategy(sec.getSymbol());
		strategies.put(sec.getSymbol(), obj);
		
		return obj;
	}
	
	public TMStrategy getStrategy(String symbol) {
		return strategies.get(symbol);
	}

	public TMStrategy getStrategy(TMStrategy strategy) {
		return strategies.get(strategy.getSymbol());
	}
	
	public boolean equalsAfterSerialization(TMStrategies obj) {
		if(Utils.equalPrimitiveFields(TMStrategies.class, this, obj)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reads in writeExternal's order; a negative size leaves the map null and reads no entries,
	 * and otherwise each entry is keyed by its own symbol into the constructor's map.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException { 
            input.readInt(); // version
            type = (ExchangeStrategyType) input.readObject();
            int size = input.readInt();
            if(size < 0) {
                strategies = null;
                return;
            }
            for(int x = 0; x < size; x++) {
                addStrategy((TMStrategy) input.readObject());
            }
	}
	
	/**
	 * Entries are written in symbol order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException { 
            output.writeInt(version);
            output.writeObject(type);
            if(strategies == null) {
                output.writeInt(-1);
                return;
            }
            output.writeInt(strategies.size());
            for(Iterator<TMStrategy> it = strategies.values().iterator(); it.hasNext(); ) {
                TMStrategy o = it.next();
                output.writeObject(o);
            }
	}

	public static TMStrategies createRandom(double nullProbability) {
		if(Utils.mRand.nextDouble() < nullProbability) return null;
		return new TMStrategies();
	}

}
