/*
 * Holds one symbol and maturity pair together with a map of options keyed by group name and a
 * strategy group of its own. Every constructor starts with an empty option map and strategy group;
 * most derive the maturity string from a year and month, given directly or read from a
 * SecurityDefinition. The addOption methods create the map when it is null and return any option
 * already stored under the key, so a repeated add never replaces an entry. Externalization writes
 * version, symbol, maturity, an option count (-1 for a null map), each option, then the strategy
 * group, and readExternal reads them back in that order.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.TreeMap;

public class TMFuture implements Externalizable {
	public static final int version = 101;
	private static final long serialVersionUID = 202L;
	/**
	 * Filled once by the static block below; entry 0 prefixes the message in setStrategyGroup,
	 * entry 1 is the separator for the single-string constructor and entry 2 stands in for the
	 * year when no maturity year is known.
	 */
	private static final String[] strings;
	static {
		// decode the string table
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int key = 0; key < encoded.length; key++) {
			char[] chars = encoded[key].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int amount;
				// The XOR key depends on the character position modulo 5, so the pattern repeats
				// every five characters; position 7, for example, uses the case 2 value.
				switch (i % 5) {
				case 0:
					amount = 33;
					break;
				case 1:
					amount = 78;
					break;
				case 2:
					amount = 117;
					break;
				case 3:
					amount = 6;
					break;
				default:
					amount = 108;
					break;
				}
				chars[i] = (char) (chars[i] ^ amount);
			}
			// Interning lets equal table entries share one String instance.
			strings[key] = new String(chars).intern();
		}
	}

	private String symbol;
	private String maturity;
	private TreeMap<String, TMOption> options;
	private TMStrategyGroup strategyGroup;

	public TMFuture() {
		symbol = "";
		options = new TreeMap<String, TMOption>();
		strategyGroup = new TMStrategyGroup();
	}

	/**
	 * Only symbol and maturity are copied; the new future gets fresh, empty options and strategy
	 * group instead of the source's.
	 */
	public TMFuture(TMFuture s) {
		maturity = s.getMaturity();
		symbol = s.getSymbol();
		options = new TreeMap<String, TMOption>();
		strategyGroup = new TMStrategyGroup();
	}

	public TMFuture(String thisSymbol, String thisMat) {
		symbol = thisSymbol;
		maturity = thisMat;
		options = new TreeMap<String, TMOption>();
		strategyGroup = new TMStrategyGroup();
	}

	/**
	 * The input needs the separator from entry 1: split element 0 becomes the maturity and element
	 * 1 the symbol, and when TMStrategyGroup.flag is set the whole input is kept as symbol while
	 * the maturity still comes from the split.
	 */
	public TMFuture(String thisSymbol) {
		if (thisSymbol.contains("")) {
			symbol = thisSymbol.split(strings[1])[1];
			maturity = thisSymbol.split(strings[1])[0];
			if (TMStrategyGroup.flag)
				symbol = thisSymbol;
		} else
			symbol = thisSymbol;
		options = new TreeMap<String, TMOption>();
		strategyGroup = new TMStrategyGroup();
	}

	public TMFuture(String thisSymbol, Integer y, Integer m) {
		// The year loses its first two characters and the month selects an entry of Utils.months,
		// so y=2024, m=3 gives "24" followed by Utils.months[3]; a null year uses entry 2 of the
		// table and a null month appends nothing.
		maturity = new StringBuilder().append(y == null ? strings[2] : y.toString().substring(2)).append(m == null ? "" : Utils.months[m]).toString();
		symbol = thisSymbol;
		options = new TreeMap<String, TMOption>();
		strategyGroup = new TMStrategyGroup();
	}

	public TMFuture(SecurityDefinition f) {
		Integer y = f.getMaturityYear();
		Integer m = f.getMaturityMonth();
		// Same maturity rule as the year/month constructor, applied to the definition's maturity
		// year and month.
		maturity = new StringBuilder().append(y == null ? strings[2] : f.getMaturityYear().toString().substring(2)).append(m == null ? "" : Utils.months[f.getMaturityMonth()])
				.toString();
		symbol = f.getSymbol();
		options = new TreeMap<String, TMOption>();
		strategyGroup = new TMStrategyGroup();
	}

	/**
	 * TMGroup.addFuture(sec, desc) keys its map on this same symbol plus desc text, so
	 * getFuture(f) finds the stored future.
	 */
	public TMFuture(SecurityDefinition f, String desc) {
		Integer y = f.getMaturityYear();
		Integer m = f.getMaturityMonth();
		maturity = new StringBuilder().append(y == null ? strings[2] : f.getMaturityYear().toString().substring(2)).append(m == null ? "" : Utils.months[f.getMaturityMonth()])
				.toString();
		symbol = new StringBuilder().append(f.getSymbol()).append(desc).toString(); // symbol here is symbol + desc
		options = new TreeMap<String, TMOption>();
		strategyGroup = new TMStrategyGroup();
	}

	/**
	 * After this the option map is null: getOption returns null, the next addOption creates a new
	 * map and writeExternal writes a count of -1.
	 */
	public void reset() {
		options = null;
		strategyGroup.reset();
	}

	public void resetStrategies() {
		strategyGroup.reset();
	}

	public void setOptions(TreeMap<String, TMOption> options) {
		this.options = options;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getMaturity() {
		return maturity;
	}

	public TreeMap<String, TMOption> getOptions() {
		return options;
	}

	/**
	 * A null group leaves the current one in place, prints entry 0 followed by the symbol and
	 * returns null; otherwise the group is replaced and returned.
	 */
	public TMStrategyGroup setStrategyGroup(TMStrategyGroup grp) {
		if (grp == null) {
			System.out.println(new StringBuilder().append(strings[0]).append(symbol).toString());
			return null;
		}
		strategyGroup = grp;
		return strategyGroup;
	}

	public TMStrategyGroup getStrategyGroup() {
		return strategyGroup;
	}

	/**
	 * An option already stored under thisKey is returned unchanged; only a missing key creates and
	 * stores a new TMOption.
	 */
	public TMOption addOption(String thisKey) {
		if (options == null)
			options = new TreeMap<String, TMOption>();
		TMOption out = getOption(thisKey);
		if (out != null)
			return out;
		out = new TMOption(thisKey);
		options.put(thisKey, out);
		return out;
	}

	public TMOption addOption(String thisKey, String thisDesc) {
		if (options == null)
			options = new TreeMap<String, TMOption>();
		TMOption out = getOption(thisKey);
		if (out != null)
			return out;
		out = new TMOption(thisKey, thisDesc);
		options.put(thisKey, out);
		return out;
	}

	/**
	 * The key is o.getGroupName(); if another option already has that name it is returned instead
	 * of o, so callers should use the return value.
	 */
	public TMOption addOption(TMOption o) {
		if (options == null)
			options = new TreeMap<String, TMOption>();
		TMOption out = getOption(o);
		if (out != null)
			return out;
		options.put(o.getGroupName(), o);
		return o;
	}

	public TMOption getOption(String thisKey) {
		if (options == null)
			return null;
		return options.get(thisKey);
	}

	public TMOption getOption(TMOption o) {
		if (options == null)
			return null;
		return options.get(o.getGroupName());
	}

	/**
	 * A strategy group cleared to null is recreated here before the leg is passed to addStrategy.
	 */
	public TMStrategy addLeg(SecurityDefinition leg) {
		if (strategyGroup == null)
			strategyGroup = new TMStrategyGroup();
		return strategyGroup.addStrategy(leg);
	}

	@Override
	public String toString() {
		// Symbol and maturity are joined with nothing between them, and a null maturity is
		// appended as the text "null".
		return new StringBuilder().append(symbol).append("").append(maturity).toString();
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The version is read but not checked, so every written stream must keep this exact field
		// order.
		in.readInt(); // version unused
		symbol = Utils.externalizeReadString(in);
		maturity = Utils.externalizeReadString(in);
		int optionSize = in.readInt();
		// A negative count restores a null map; otherwise each option goes through addOption,
		// which creates the map if needed and keeps the first option seen for a duplicate group
		// name.
		if (optionSize < 0) {
			options = null;
		} else {
			for (int i = 0; i < optionSize; i++)
				addOption((TMOption) in.readObject());
		}
		strategyGroup = (TMStrategyGroup) in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(version);
		Utils.externalizeWriteString(out, symbol);
		Utils.externalizeWriteString(out, maturity);
		if (options == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(options.size());
			for (TMOption s : options.values())
				out.writeObject(s);
		}
		out.writeObject(strategyGroup);
	}

	/**
	 * Returns null with probability putNull, otherwise an empty default future; putNull 0.25
	 * yields null on about one call in four.
	 */
	public static TMFuture createRandom(double putNull) {
		if (Utils.mRand.nextDouble() < putNull)
			return null;
		return new TMFuture();
	}

	public boolean equalsAfterSerialization(TMFuture o) {
		// Which fields take part in the comparison is decided by Utils.equalPrimitiveFields.
		return (Utils.equalPrimitiveFields(TMFuture.class, this, o));
	}
}
