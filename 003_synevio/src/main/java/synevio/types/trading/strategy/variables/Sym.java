/*
 * Wraps one encoded exchange-and-symbol string; Utils encodes and decodes the two parts, and
 * equality and hashing use only that string.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.Utils;

/** An exchange-symbol as a formula value. */
public class Sym implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public static final Sym Invalid = new Sym("");

	public String exchSym;

	/**
	 * The constructor maps null to the empty string, so equals and hashCode can read exchSym on
	 * any newly built instance.
	 */
	public Sym(String exchSym) { this.exchSym = exchSym == null ? "" : exchSym; }

	public void set(String exchSym) { this.exchSym = exchSym; }
	/**
	 * Both parts are packed into the single stored string; getExch and getSym unpack them again.
	 */
	public void set(String exch, String sym) { this.exchSym = Utils.encodeExchangeAndSymbol(exch, sym); }
	public String getExch() { return Utils.decodeExchange(exchSym); }
	public String getSym() { return Utils.decodeSymbol(exchSym); }
	@Override public String toString() { return exchSym; }
	@Override public boolean equals(Object o) { return o instanceof Sym && ((Sym)o).exchSym.equals(exchSym); }
	@Override public int hashCode() { return exchSym.hashCode(); }
}
