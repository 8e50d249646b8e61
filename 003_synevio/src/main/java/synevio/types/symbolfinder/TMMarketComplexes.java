/*
 * A sorted map from MarketComplex to TMComplex in which each entry is keyed by its value's
 * getComplex(). putComplex overwrites any entry with the same key, unlike the add methods in
 * TMGroup and TMFuture that keep the first one. Externalization writes version, entry count and
 * then each value; reading derives every key again from its value, so keys are never stored.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;
import synevio.types.quotes.MarketComplex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.TreeMap;

public class TMMarketComplexes extends TreeMap<MarketComplex, TMComplex> implements Externalizable {
	public static final int version = 101;
	private static final long serialVersionUID = 202L;

	/**
	 * Looks up by the complex value of c, returning the stored TMComplex, which need not be c
	 * itself.
	 */
	public TMComplex getComplex(TMComplex c) {
		return get(c.getComplex());
	}

	public TMComplex putComplex(TMComplex c) {
		put(c.getComplex(), c);
		return c;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The version is read but not checked, so the count must always follow it.
		in.readInt(); // version unused
		int complexSize = in.readInt();
		for (int i = 0; i < complexSize; i++) {
			TMComplex c = (TMComplex) in.readObject();
			// Read entries are added to whatever the map already holds, and a later entry with the
			// same complex replaces an earlier one.
			put(c.getComplex(), c);
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(version);
		out.writeInt(size());
		for (TMComplex c : values()) {
			out.writeObject(c);
		}
	}

	public static TMMarketComplexes createRandom(double nullRate) {
		if (Utils.mRand.nextDouble() < nullRate)
			return null;
		else
			return new TMMarketComplexes();
	}

	public boolean equalsAfterSerialization(TMMarketComplexes o) {
		// Which fields count as equal is left to Utils.equalPrimitiveFields.
		return Utils.equalPrimitiveFields(TMMarketComplexes.class, this, o);
	}
}
