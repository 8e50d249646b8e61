/*
 * Holds one option's strikes, split into calls and puts, each keyed by instrument symbol in a
 * sorted TreeMap, plus a TMStrategyGroup for the multi-leg strategies that involve it.
 * SecurityDefinition objects come in through addStrike, getStrike and addStrategy. The first two
 * route by option type, and addStrategy hands off to the group, which files each strategy under
 * its exchange strategy type. The call and put maps may be null after reset: every add method
 * recreates a missing map, and the getters return null for it. The stream holds version, name,
 * description, each strike map as a count (-1 for null) followed by its strikes, then the group,
 * and readExternal must read in that same order.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;
import synevio.types.quotes.OptionType;
import synevio.types.trading.SecurityDefinition;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.TreeMap;

public class TMOption implements Externalizable {
	
	/**
	 * Written first in every stream; readExternal reads it and discards it.
	 */
	public static final int version = 101;
	private static final long serialVersionUID = 202L;

	private String description;
	private String name;
	/**
	 * Sorted by symbol string, so iteration and serialization follow lexicographic symbol order; a
	 * second strike with the same symbol replaces the first.
	 */
	private TreeMap<String, TMStrike> calls;
	private TreeMap<String, TMStrike> puts;
	private TMStrategyGroup strategyGroup;
	
	private final static String prefix = "".intern();

	/**
	 * Java serialization calls this before readExternal, which then adds strikes into the maps
	 * created here.
	 */
	public TMOption() {
		calls = new TreeMap<String, TMStrike>();
		puts = new TreeMap<String, TMStrike>();
		strategyGroup = new TMStrategyGroup();
		name = "";
		description = "";
	}
	
	public TMOption(String name) {
		this.name = name;
		calls = new TreeMap<String, TMStrike>();
		puts = new TreeMap<String, TMStrike>();
		strategyGroup = new TMStrategyGroup();
		description = "";
	}

	public TMOption(String name, String description) {
		this.name = name;
		this.description = description == null?"":description;
		calls = new TreeMap<String, TMStrike>();
		puts = new TreeMap<String, TMStrike>();
		strategyGroup = new TMStrategyGroup();
	}

	/**
	 * Copies only name and description; the new option starts with empty call and put maps and a
	 * fresh strategy group, so it shares no strikes or strategies with the source.
	 */
	public TMOption(TMOption option) {
		this.name = option.name;
		this.description = option.description;
		calls = new TreeMap<String, TMStrike>();
		puts = new TreeMap<String, TMStrike>();
		strategyGroup = new TMStrategyGroup();
	}
	
	/**
	 * Sets both strike maps to null rather than empty and clears the group's map; later adds
	 * rebuild the strike maps, and writeExternal records each null map as -1.
	 */
	public void reset() {
		calls = null;
		puts = null;
		this.strategyGroup.reset();
	}
	
	public void resetStrategies() {
		this.strategyGroup.reset();
	}

	public void resetCalls() {
		this.calls = null;
	}

	public void resetPuts() {
		this.puts = null;
	}

	public String getName() {
		return name;
	}
	
	public String getGroupName() {
		return name.split("")[0];
	}
	
	public String getDescription() {
		return description;
	}

	/**
	 * A null description is stored as an empty string, as in the constructor, and the stored value
	 * is returned.
	 */
	public String setDescription(String description) {
		this.description = description == null?"":description;
		return this.description;
	}
	
	/**
	 * Stores the caller's map reference, so later changes the caller makes to that map show up
	 * here.
	 */
	public TreeMap<String, TMStrike> setCalls(TreeMap<String, TMStrike> calls) {
		this.calls = calls;
		return this.calls;
	}

	public TreeMap<String, TMStrike> getCalls() {
		return calls;
	}

	public TreeMap<String, TMStrike> setPuts(TreeMap<String, TMStrike> puts) {
		this.puts = puts;
		return this.puts;
	}

	public TreeMap<String, TMStrike> getPuts() {
		return puts;
	}

	/**
	 * A null group is rejected: a line built from the name goes to standard output, the current
	 * group is kept and null is returned.
	 */
	public TMStrategyGroup setStrategyGroup(TMStrategyGroup strategyGroup) {
		if(strategyGroup == null) {
			System.out.println(prefix + name);
			return null;
		}
        this.strategyGroup = strategyGroup;
        return this.strategyGroup;
    }	
	
	public TMStrategyGroup getStrategyGroup() {
        return strategyGroup;
    }	

	/**
	 * Definitions that are neither CALL nor PUT are ignored.
	 */
	public void addStrike(SecurityDefinition sec) {
		if(sec.getOptionType() == OptionType.CALL) {
			addCallStrike(sec.getSymbol(), sec.getStrikePrice());
			return;
		}

		if(sec.getOptionType() == OptionType.PUT) {			
			addPutStrike(sec.getSymbol(), sec.getStrikePrice());
		}
	}

	/**
	 * Builds a new TMStrike with no legs and replaces any strike already stored under that symbol.
	 */
	public void addCallStrike(String symbol, BigDecimal price) {
		if(calls == null) {
			calls = new TreeMap<String, TMStrike>();
		}
		
		TMStrike t = new TMStrike(symbol, price);
		calls.put(symbol, t);
	}
	
	public void addCallStrike(TMStrike strike) {
		if(calls == null) {
			calls = new TreeMap<String, TMStrike>();
		}
		
		calls.put(strike.getSymbol(), strike);
	}

	public TMStrike getCallStrike(String symbol) {
		if(calls == null) {
			return null;
		}

		return calls.get(symbol);
	}

	public void addPutStrike(String symbol, BigDecimal strike) {
		if(puts == null) {
			puts = new TreeMap<String, TMStrike>();
		}
		
		TMStrike t = new TMStrike(symbol, strike);
		puts.put(symbol, t);
	}	

	public void addPutStrike(TMStrike strike) {
		if(puts == null) {
			puts = new TreeMap<String, TMStrike>();
		}
		
		puts.put(strike.getSymbol(), strike);
	}	

	public TMStrike getPutStrike(String symbol) {
		if(puts == null) return null;
		return puts.get(symbol);
	}	

	/**
	 * Returns null for option types other than CALL and PUT, and for a symbol that is not stored.
	 */
	public TMStrike getStrike(SecurityDefinition sec) {
		if(sec.getOptionType() == OptionType.CALL) {
			return this.getCallStrike(sec.getSymbol());
		}
		
		if(sec.getOptionType() == OptionType.PUT) {			
			return this.getPutStrike(sec.getSymbol());
		}
		
		return null;
	}

	/**
	 * Recreates the group if it is missing, then returns the TMStrategy the group finds or creates
	 * for sec, or null when sec has no legs.
	 */
	public TMStrategy addStrategy(SecurityDefinition sec) {
		if(strategyGroup == null) {
			strategyGroup = new TMStrategyGroup();
		}
		
		return strategyGroup.addStrategy(sec);
	}
	
	public boolean equalsAfterSerialization(TMOption obj) {
		if(Utils.equalPrimitiveFields(TMOption.class, this, obj)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A negative count sets that map to null; otherwise each strike is added under its own symbol
	 * into the map the no-arg constructor created.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException { 
		input.readInt(); // version
		name = Utils.externalizeReadString(input);
		description = Utils.externalizeReadString(input);
		int callsN = input.readInt();
		if(callsN < 0) {
			calls = null;
		} else {
			for(int x = 0; x < callsN; x++) {
				addCallStrike((TMStrike) input.readObject());
			}
		}
		int putsN = input.readInt();
		if(putsN < 0) {
			puts = null;
		} else {
			for(int x = 0; x < putsN; x++) {
				addPutStrike((TMStrike) input.readObject());
			}
		}
		strategyGroup = (TMStrategyGroup)input.readObject();
	}
	
	/**
	 * Strikes go out in each map's symbol order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException { 
		output.writeInt(version);
		Utils.externalizeWriteString(output, name);
		Utils.externalizeWriteString(output, description);
		if(calls == null) {
			output.writeInt(-1);
		} else {
			output.writeInt(calls.size());
			for(Iterator<TMStrike> it = calls.values().iterator(); it.hasNext(); ) {
				output.writeObject(it.next());
			}
		}
		if(puts == null) {
			output.writeInt(-1);
		} else {
			output.writeInt(puts.size());
			for(Iterator<TMStrike> it = puts.values().iterator(); it.hasNext(); ) {
				output.writeObject(it.next());
			}
		}
		output.writeObject(strategyGroup);
	}
	
	/**
	 * Returns null when the draw from Utils.mRand falls below nullProbability, for example below
	 * 0.3 when passed 0.3; otherwise it returns an empty option with a blank name.
	 */
	public static TMOption createRandom(double nullProbability) {
		if(Utils.mRand.nextDouble() < nullProbability) return null;
		return new TMOption();
	}	

}
