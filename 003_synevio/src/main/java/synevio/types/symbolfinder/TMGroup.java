/*
 * Groups futures under a name and description, with a strategy group that can collect the strategy
 * types found across those futures and their options. Futures live in a map keyed by symbol; each
 * addFuture variant creates the map when it is null, looks up its key first and returns any future
 * already stored there rather than replacing it. populateStrategyGroup walks every future and each
 * of its options and adds their strategy types to this group's own strategy group. Externalization
 * writes version, name, description, a future count (-1 for a null map) and the futures; the
 * strategy group is not written, so readExternal leaves it as the constructor set it.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;
import synevio.types.trading.ExchangeStrategyType;
import synevio.types.trading.SecurityDefinition;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.TreeMap;

public class TMGroup implements Externalizable {
	public static final int version = 101;
	private static final long serialVersionUID = 202L;
	private String name;
	private String description;
	private TreeMap<String, TMFuture> futures;
	private TMStrategyGroup strategyGroup;
	/**
	 * Separator that addFuture(String) splits on; the static block below sets it with the same
	 * position-keyed XOR scheme as TMFuture's table, using different keys.
	 */
	private static final String string;
	static {
		// decode the string constant
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int amount;
			switch (i % 5) {
			case 0:
				amount = 91;
				break;
			case 1:
				amount = 102;
				break;
			case 2:
				amount = 17;
				break;
			case 3:
				amount = 92;
				break;
			default:
				amount = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ amount);
		}
		string = new String(chars).intern();
	}

	public TMGroup() {
		name = "";
		description = "";
		futures = new TreeMap<String, TMFuture>();
		strategyGroup = new TMStrategyGroup();
	}

	/**
	 * Only name and description are copied; futures and strategy group start empty.
	 */
	public TMGroup(TMGroup g) {
		name = g.getName();
		description = g.getDescription();
		futures = new TreeMap<String, TMFuture>();
		strategyGroup = new TMStrategyGroup();
	}

	public TMGroup(String thisName, String thisDesc) {
		name = thisName;
		// A null description is stored as "" so getDescription never returns null from this
		// constructor.
		description = thisDesc == null ? "" : thisDesc;
		futures = new TreeMap<String, TMFuture>();
		strategyGroup = new TMStrategyGroup();
	}

	public TMGroup(String thisSymbolDim3WithSeparator) {
		// The name is the text before the first "-", trimmed, so "ES - extra" gives "ES"; input
		// without "-" keeps the whole trimmed string.
		name = thisSymbolDim3WithSeparator.split("-")[0].trim();
		description = "";
		futures = new TreeMap<String, TMFuture>();
		strategyGroup = new TMStrategyGroup();
	}

	/**
	 * The add methods recreate the future map, but the strategy group stays null until
	 * putStrategyGroup, and populateStrategyGroup fails on either null field.
	 */
	public void reset() {
		futures = null;
		strategyGroup = null;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String setDescription(String desc) {
		description = desc == null ? "" : desc;
		return description;
	}

	public TreeMap<String, TMFuture> getFutures() {
		return futures;
	}

	public TMStrategyGroup getStrategyGroup() {
		return strategyGroup;
	}

	public TMStrategyGroup putStrategyGroup(TMStrategyGroup s) {
		strategyGroup = s;
		return strategyGroup;
	}

	/**
	 * The lookup key is split element 1 of the argument on this class's separator, while the new
	 * future is stored under the symbol TMFuture(String) derives; the two agree only when that
	 * derivation yields the same text.
	 */
	public TMFuture addFuture(String thisSymbolWithDateInfoStuck) {
		if (futures == null)
			futures = new TreeMap<String, TMFuture>();
		TMFuture out = getFuture(thisSymbolWithDateInfoStuck.split(string)[1]);
		if (out != null)
			return out;
		out = new TMFuture(thisSymbolWithDateInfoStuck);
		futures.put(out.getSymbol(), out);
		return out;
	}

	public TMFuture addFuture(TMFuture f) {
		if (futures == null)
			futures = new TreeMap<String, TMFuture>();
		TMFuture out = getFuture(f);
		if (out != null)
			return out;
		futures.put(f.getSymbol(), f);
		return f;
	}

	/**
	 * Keyed by the definition's symbol, which is also the symbol TMFuture(sec) takes, so
	 * getFuture(f) finds it.
	 */
	public TMFuture addFuture(SecurityDefinition sec) {
		if (futures == null)
			futures = new TreeMap<String, TMFuture>();
		TMFuture out = getFuture(sec.getSymbol());
		if (out != null)
			return out;
		out = new TMFuture(sec);
		futures.put(sec.getSymbol(), out);
		return out;
	}

	public TMFuture addFuture(SecurityDefinition sec, String desc) {
		if (futures == null)
			futures = new TreeMap<String, TMFuture>();
		TMFuture out = getFuture(sec.getSymbol() + desc);
		if (out != null)
			return out;
		out = new TMFuture(sec, desc);
		futures.put(sec.getSymbol() + desc, out);
		return out;
	}

	/**
	 * Year and month matter only when a new future is created; an existing future under thisSymbol
	 * is returned with its maturity unchanged.
	 */
	public TMFuture addFuture(String thisSymbol, Integer y, Integer m) {
		if (futures == null)
			futures = new TreeMap<String, TMFuture>();
		TMFuture out = getFuture(thisSymbol);
		if (out != null)
			return out;
		out = new TMFuture(thisSymbol, y, m);
		futures.put(thisSymbol, out);
		return out;
	}

	public TMFuture getFuture(String thisKey) {
		if (futures == null)
			return null;
		return futures.get(thisKey);
	}

	public TMFuture getFuture(TMFuture f) {
		if (futures == null)
			return null;
		return futures.get(f.getSymbol());
	}

	// populate the group with the strategy types of all futures and their options
	public void populateStrategyGroup() {
		// Requires non-null futures and strategyGroup, since both are used without checks; after
		// reset or after reading a count of -1 this loop throws NullPointerException.
		for (TMFuture f : futures.values()) {
			// add each strategy for the base future
			TMStrategyGroup sg = f.getStrategyGroup();
			if (sg.getSize() > 0)
				for (ExchangeStrategyType t : sg.getStrategies().keySet())
					strategyGroup.addType(t);
			// add each strategy for all options
			for (TMOption o : f.getOptions().values()) {
				sg = o.getStrategyGroup();
				if (sg.getSize() > 0)
					for (ExchangeStrategyType t : sg.getStrategies().keySet())
						strategyGroup.addType(t);
			}
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		in.readInt(); // version unused
		name = Utils.externalizeReadString(in);
		description = Utils.externalizeReadString(in);
		int futureSize = in.readInt();
		// A negative count means the writer had a null map, so the map is set back to null and
		// nothing more is read.
		if (futureSize < 0) {
			futures = null;
			return;
		}
		// Futures are re-keyed by their symbol through addFuture, so the first of two with the
		// same symbol wins.
		for (int i = 0; i < futureSize; i++)
			addFuture((TMFuture) in.readObject());
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(version);
		Utils.externalizeWriteString(out, name);
		Utils.externalizeWriteString(out, description);
		if (futures == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(futures.size());
			// The strategy group is not part of the stream; populateStrategyGroup can rebuild it
			// from the futures after reading.
			for (TMFuture f : futures.values())
				out.writeObject(f);
		}
	}

	public static TMGroup createRandom(double nullRate) {
		// Returns null with probability nullRate, otherwise an empty group with no futures.
		if (Utils.mRand.nextDouble() < nullRate)
			return null;
		else
			return new TMGroup();
	}

	public boolean equalsAfterSerialization(TMGroup o) {
		return Utils.equalPrimitiveFields(TMGroup.class, this, o);
	}
}
