/*
 * Groups TMStrategies by exchange strategy type in a TreeMap ordered by ExchangeStrategyType's
 * comparator, so each type has at most one TMStrategies. addStrategy skips a SecurityDefinition
 * with no legs; otherwise it finds or creates the TMStrategies for the definition's type and then
 * the TMStrategy for its symbol inside it. reset sets the map to null, and only createStrategies
 * and addStrategies(TMStrategies) rebuild it, while the other lookups and adds dereference it
 * directly. The stream holds version, a count (-1 for null), then each TMStrategies, which carries
 * its own type as the key when read back.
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

public class TMStrategyGroup implements Externalizable {
	
	public static final int version = 101;
	private static final long serialVersionUID = 202L;
	
	private TreeMap<ExchangeStrategyType, TMStrategies> strategies = null;
	public static boolean flag;
	
	public TMStrategyGroup() {
        // The comparator, not natural ordering, fixes iteration and write order.
        strategies = new TreeMap<ExchangeStrategyType, TMStrategies>(new ExchangeStrategyType.ExchangeStrategyTypeComparator());
	}

    /**
     * Replaces any current map with an empty one, discarding its entries, and returns the new map.
     */
    public TreeMap<ExchangeStrategyType, TMStrategies> createStrategies() {
        this.strategies = new TreeMap<ExchangeStrategyType, TMStrategies>(new ExchangeStrategyType.ExchangeStrategyTypeComparator());
		return this.strategies;		
	}

	public TreeMap<ExchangeStrategyType, TMStrategies> getStrategies() {
		return strategies;
	}

	public void reset() {
		this.strategies = null;
	}

	public int getSize() {
		return strategies.size();
	}

	public TMStrategies addType(ExchangeStrategyType strategyType) {
	    TMStrategies obj = getStrategies(strategyType);
	    if(obj != null) return obj;
	    
	    strategies.put(strategyType, null);
	    
	    return obj;
	}

	/**
	 * Find-or-create: the first call for a type stores a new empty TMStrategies, and later calls
	 * return that same object.
	 */
	public TMStrategies addStrategies(ExchangeStrategyType strategyType) {
	    TMStrategies obj = getStrategies(strategyType);
	    if(obj != null) return obj;
	    
	    obj = new TMStrategies(strategyType);
	    strategies.put(strategyType, obj);
	    
	    return obj;
	}

	/**
	 * The key comes from st itself; any TMStrategies already under that type is replaced.
	 */
	public TMStrategies addStrategies(TMStrategies st) {
	    if(strategies == null) {
	    	createStrategies();
	    }
	    
	    strategies.put(st.getType(), st);
	    
	    return st;
	}
	
	/**
	 * Returns the container for the type, not the strategy added to it.
	 */
	public TMStrategies addStrategies(SecurityDefinition sec) {
	    TMStrategies obj = addStrategies(sec.getExchangeStrategyType());
	    obj.addStrategy(sec);
	    
	    return obj;
	}
	
	public TMStrategies getStrategies(ExchangeStrategyType strategyType) {
		return strategies.get(strategyType);
	}

	public TMStrategies getStrategies(SecurityDefinition sec) {
		return strategies.get(sec.getExchangeStrategyType());
	}
	
	/**
	 * addStrategies(sec) already creates the TMStrategy, so the second addStrategy call finds and
	 * returns that same object.
	 */
	public TMStrategy addStrategy(SecurityDefinition sec) {
		if(sec.getLegs() == null) return null;
		TMStrategies strategies = addStrategies(sec);
		return strategies.addStrategy(sec);
	}

	/**
	 * Returns null when the type has no container or the symbol is not in it.
	 */
	public TMStrategy getStrategy(SecurityDefinition sec) {
		TMStrategies strategies = getStrategies(sec);
		if(strategies == null) return null;
		return strategies.getStrategies().get(sec.getSymbol());
	}
	
	public boolean equalsAfterSerialization(TMStrategyGroup obj) {
		if(Utils.equalPrimitiveFields(TMStrategyGroup.class, this, obj)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The version is ignored; a negative size leaves the map null, and otherwise each TMStrategies
	 * read is put under its own type into the constructor's map.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException { 
            input.readInt(); // version
            int size = input.readInt();
            if(size < 0) {
                strategies = null;
                return;
            }
            for(int x = 0; x < size; x++) {
                addStrategies((TMStrategies)input.readObject());
            }
	}
	
	/**
	 * Containers are written in comparator order of their types.
	 */
	public void writeExternal(ObjectOutput output) throws IOException { 
	    output.writeInt(version);
	    if(strategies == null) {
	        output.writeInt(-1);
	        return;
	    }
            output.writeInt(strategies.size());
            for(Iterator<TMStrategies> it = strategies.values().iterator(); it.hasNext(); ) {
                TMStrategies s = it.next();
                output.writeObject(s);
            }
	}
	
	/**
	 * Returns null when the Utils.mRand draw is below nullProbability, otherwise an empty group.
	 */
	public static TMStrategyGroup createRandom(double nullProbability) {
		if(Utils.mRand.nextDouble() < nullProbability) return null;
		return new TMStrategyGroup();
	}


}
