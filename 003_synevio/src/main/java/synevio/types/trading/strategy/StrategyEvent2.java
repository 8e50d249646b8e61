/*
 * Holds one timestamped, named strategy event and packs several strings into its value as
 * DELIM-joined, backslash-escaped sub-values. combineSubVals escapes each part and joins them.
 * splitSubValues cuts only at unescaped delimiters and keeps the escapes, and getSubVal removes
 * them, so non-null parts read back unchanged. The order, position and enum accessors read fixed
 * slots of eventValue. writeExternal and readExternal must keep the same field order, and the
 * transient submitRequest is not carried across.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.trading.OrderRequest;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * One event of a strategy: a named value at a time. The value is a list of sub-values
 * joined by DELIM (a DELIM inside a sub-value is escaped with a backslash); for a parameter
 * the last two are the parameter id and its settings.
 */
public class StrategyEvent2 implements Externalizable {
	private static final long serialVersionUID = 1L;
	/**
	 * Written first by writeExternal; readExternal reads it and discards it.
	 */
	public static final int version = 1;

	public static final char DELIM = '|';
	public static final String DELIMS = String.valueOf(DELIM);
	/** Ends the name of the event of an output parameter. */
	public static final String OS = "#";
	/**
	 * Reserved names start with "$"; StrategyInfo.updateValuesAndEvents never creates a new
	 * parameter for a top-level name that starts with "$".
	 */
	public static final String STRATEGY_INFO = "$info";
	public static final String STATUS = "$status";
	public static final String DEBUG = "$debug";
	public static final String POSITION = "$position";

	public long stratId;
	public long eventId;
	public long eventTime;
	public String eventName;
	public String eventValue;
	/** The order request an order event was made from, where there is one. */
	public transient OrderRequest submitRequest;

	/**
	 * Empty strings rather than nulls let isEventType and isPositionEvent call methods on
	 * eventName directly; readExternal overwrites both.
	 */
	public StrategyEvent2() { eventName = ""; eventValue = ""; }
	public StrategyEvent2(long stratId, long eventId, long eventTime, String eventName, String eventValue) {
		this.stratId = stratId;
		this.eventId = eventId;
		this.eventTime = eventTime;
		this.eventName = eventName;
		this.eventValue = eventValue;
	}
	/**
	 * The submitRequest reference is shared with the source event, not copied.
	 */
	public StrategyEvent2(StrategyEvent2 e) {
		this(e.stratId, e.eventId, e.eventTime, e.eventName, e.eventValue);
		submitRequest = e.submitRequest;
	}

	public String getName() { return eventName; }
	public boolean isEventType(String type) { return eventName.equals(type); }
	/**
	 * Reads the unescaped first sub-value; a missing or empty one gives null, and text that names
	 * no constant makes Enum.valueOf throw IllegalArgumentException.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <E extends Enum<E>> E getEnum(Class<E> cls) {
		String s = getSubVal(0, eventValue);
		return s == null || s.length() == 0 ? null : (E)Enum.valueOf((Class)cls, s);
	}
	/**
	 * Compares the raw, still-escaped second-to-last sub-value; a name such as "$position0#" from
	 * getPositionName(0) matches the prefix test.
	 */
	public boolean isPositionEvent() { return StrategyPosition.ParamId.equals(getSubValRawRev(1, eventValue)) && eventName.startsWith(POSITION); }
	public StrategyPosition getPos() { return StrategyPosition.valueFromString(eventValue); }
	/** The name of the i-th position output of a strategy. */
	public static String getPositionName(int i) { return POSITION + i + OS; }
	/**
	 * Order events carry account, record id and event id in slots 0, 1 and 2.
	 */
	public String getOrderAccount() { return getSubVal(0, eventValue); }
	public String getOrderRecordId() { return getSubVal(1, eventValue); }
	public String getOrderEventId() { return getSubVal(2, eventValue); }
	public OrderRequest getSubmitRequest() { return submitRequest; }

	// ---- sub-values

	private static String escape(String s) {
		// Null becomes "", so after combining, a null part and an empty part read back the same.
		if (s == null) return "";
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			// Backslashes are escaped too, so a part ending in a backslash cannot hide the DELIM
			// that follows it: parts "a\" and "b" join as a\\|b, which splits back into two parts.
			if (c == DELIM || c == '\\') b.append('\\');
			b.append(c);
		}
		return b.toString();
	}
	private static String unescape(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A backslash is dropped and the character after it is kept literally; a lone trailing
			// backslash is kept as it is.
			if (c == '\\' && i + 1 < s.length()) c = s.charAt(++i);
			b.append(c);
		}
		return b.toString();
	}
	public static String combineSubVals(String... vals) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < vals.length; i++) {
			if (i > 0) b.append(DELIM);
			b.append(escape(vals[i]));
		}
		return b.toString();
	}
	/** The sub-values as written (still escaped). */
	public static String[] splitSubValues(String value) {
		List<String> res = new ArrayList<String>();
		// Null gives no sub-values, while "" gives one empty sub-value, and "a|" gives "a" and "".
		if (value == null) return new String[0];
		int start = 0;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Skips the escaped character, so for a\|b|c the result is a\|b and c.
			if (c == '\\') i++;
			else if (c == DELIM) { res.add(value.substring(start, i)); start = i + 1; }
		}
		res.add(value.substring(start));
		return res.toArray(new String[res.size()]);
	}
	public static String getSubValRaw(int i, String value) {
		String[] vals = splitSubValues(value);
		// An index past the end gives null, which tells a missing slot apart from an empty one.
		return i < vals.length ? vals[i] : null;
	}
	/** The i-th sub-value counted from the end (0 is the last). */
	public static String getSubValRawRev(int i, String value) {
		String[] vals = splitSubValues(value);
		// For x|y|z, i=1 gives y.
		return i < vals.length ? vals[vals.length - 1 - i] : null;
	}
	public static String getSubVal(int i, String value) {
		String raw = getSubValRaw(i, value);
		return raw == null ? null : unescape(raw);
	}
	public static BigDecimal getSubValBD(int i, String value) {
		String s = getSubVal(i, value);
		// A non-numeric sub-value makes the BigDecimal constructor throw NumberFormatException.
		return s == null || s.length() == 0 ? null : new BigDecimal(s);
	}

	// ---- serialization

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(version);
		out.writeLong(stratId);
		out.writeLong(eventId);
		out.writeLong(eventTime);
		Utils.externalizeWriteString(out, eventName);
		Utils.externalizeWriteString(out, eventValue);
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		in.readInt();
		stratId = in.readLong();
		eventId = in.readLong();
		eventTime = in.readLong();
		eventName = Utils.externalizeReadString(in);
		eventValue = Utils.externalizeReadString(in);
	}
	public static StrategyEvent2 createRandom(double pctNull) {
		// Returns null with probability pctNull (0 to 1); otherwise it builds an event from random
		// longs and strings.
		if (Utils.mRand.nextDouble() < pctNull) return null;
		return new StrategyEvent2(Utils.mRand.nextLong(), Utils.mRand.nextLong(), Utils.mRand.nextLong(),
				Utils.makeRandomString(10, 0), Utils.makeRandomString(20, 0));
	}
	/**
	 * Compares only the fields that writeExternal sends, so submitRequest is left out.
	 */
	public boolean equalsAfterSerialization(StrategyEvent2 e) {
		return e != null && stratId == e.stratId && eventId == e.eventId && eventTime == e.eventTime
				&& Utils.equalObject(eventName, e.eventName) && Utils.equalObject(eventValue, e.eventValue);
	}
	@Override public String toString() { return toString(Utils.getGMT()); }
	/** The event as a log line: its time in the zone, its name and value. */
	public String toString(TimeZone tz) { return Utils.formatTime2(eventTime, tz) + " " + eventName + "=" + eventValue; }
}
