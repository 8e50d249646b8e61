package synevio.types.trading.strategy.variables;

import synevio.types.Parsing;
import synevio.types.VarInt;
import synevio.types.trading.strategy.StrategyActor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A value of an actor: either a plain value, or computed (computeValue) from the actor's
 * other formulas. A computed value passes through the pipes, and is cached until the
 * formula counter of the actor moves.
 */
public class Formula<T> implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	protected static final Logger logger = LogManager.getLogger(Formula.class.getName());

	public transient StrategyActor sa;
	public transient StrategyActor[] saa;
	protected T value;
	protected boolean simple;
	protected String name;
	protected transient FormulaPipe<T> pipes;
	protected List<String> errors;
	private transient long computedAt = Long.MIN_VALUE;
	private transient boolean computing;

	public Formula(T value) { this.value = value; this.simple = true; }
	public Formula(StrategyActor sa) { this.sa = sa; this.saa = new StrategyActor[] { sa }; }
	public Formula(StrategyActor sa, StrategyActor other) { this.sa = sa; this.saa = new StrategyActor[] { sa, other }; }

	/** Override for a computed formula. */
	public T computeValue() { return value; }

	public T getValue() {
		if (simple) return value;
		long counter = sa == null ? Long.MIN_VALUE : sa.getFormulaCounter();
		if (computing || (counter == computedAt && counter != Long.MIN_VALUE)) return value;
		computing = true;
		try {
			T v = computeValue();
			for (FormulaPipe<T> p = pipes; p != null; p = p.next)
				v = p.computeNextValue(v, this);
			value = v;
			computedAt = counter;
			updatedValue(v);
		} finally {
			computing = false;
		}
		return value;
	}
	/** Called with each newly computed value. */
	public void updatedValue(T v) { }
	public void reinitValue(T v) { value = v; computedAt = Long.MIN_VALUE; }
	public boolean isSimpleValue() { return simple; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setPipes(FormulaPipe<T> p) { pipes = p; }
	public void addError(String err) {
		if (errors == null) errors = new ArrayList<String>();
		errors.add(err);
		logger.warn(err);
	}
	/** True when this formula does not belong to that actor (and must be made anew for it). */
	public boolean actorMismatch(StrategyActor owner) { return sa != owner; }
	public boolean provablySame(Formula<T> f) {
		if (this == f) return true;
		if (f == null || !simple || !f.simple) return false;
		return value == null ? f.value == null : value.equals(f.value);
	}

	/** The exchange-symbol if the text is just one symbol, else null. */
	public static String getAsSymbol(String text) {
		if (text == null) return null;
		VarInt pos = new VarInt(0);
		Object tok = FormulaFromText.getNextToken(text, pos);
		Parsing.readWS(text, pos);
		if (tok instanceof Sym && pos.getValue() >= text.length())
			return ((Sym)tok).exchSym;
		return null;
	}
	/** True when the text is just a number (optionally signed). */
	public static boolean isSimpleNumber(String text) {
		if (text == null) return false;
		String t = text.trim();
		if (t.startsWith("-") || t.startsWith("+")) t = t.substring(1).trim();
		VarInt pos = new VarInt(0);
		return t.length() > 0 && FormulaFromText.getNextToken(t, pos) instanceof BigDecimal && pos.getValue() >= t.length();
	}
}
