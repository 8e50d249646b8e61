package synevio.types.trading.strategy.variables;

import synevio.types.Defs;
import synevio.types.Parsing;
import synevio.types.VarInt;
import synevio.types.trading.strategy.StrategyActor;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A formula given as text: numbers, exchange-symbols (quoted, or a word with a colon),
 * names of the actor's formulas (a word, or @name@ for a parameter), + - * / and brackets.
 * Numbers are computed as BigDecimal; an invalid operand makes the result invalid.
 */
public class FormulaFromText<T> extends Formula<T> {
	private static final long serialVersionUID = 1L;

	public String ftext;
	protected T invalid;

	public enum Operator {
		PLUS('+'), MINUS('-'), TIMES('*'), DIVIDE('/'), OPEN('('), CLOSE(')');
		public final char c;
		Operator(char c) { this.c = c; }
		static Operator of(char c) {
			for (Operator o : values()) if (o.c == c) return o;
			return null;
		}
		/** The form in which names are compared. */
		public static String normalize(String name) { return name.trim().toLowerCase(); }
	}

	public FormulaFromText(StrategyActor sa, String ftext, T invalid) {
		super(sa);
		this.ftext = ftext;
		this.invalid = invalid;
	}

	@Override
	public boolean provablySame(Formula<T> f) {
		return this == f || (f instanceof FormulaFromText && ((FormulaFromText<T>)f).ftext.equals(ftext))
				|| (f instanceof FormulaFromFormVar && ((FormulaFromFormVar<T>)f).varName.equals(ftext));
	}

	@SuppressWarnings("unchecked")
	@Override
	public T computeValue() {
		try {
			VarInt pos = new VarInt(0);
			Object v = expr(pos);
			int end = pos.getValue();
			Parsing.readWS(ftext, pos);
			if (pos.getValue() < ftext.length())
				throw new IllegalArgumentException("unexpected text at " + end + " in " + ftext);
			return v == null ? invalid : (T)v;
		} catch (RuntimeException e) {
			addError(e.getMessage());
			return invalid;
		}
	}

	private Object expr(VarInt pos) {
		Object left = term(pos);
		while (true) {
			int save = pos.getValue();
			Object tok = getNextToken(ftext, pos);
			if (tok == Operator.PLUS || tok == Operator.MINUS) left = arith((Operator)tok, left, term(pos));
			else { pos.setValue(save); return left; }
		}
	}
	private Object term(VarInt pos) {
		Object left = unary(pos);
		while (true) {
			int save = pos.getValue();
			Object tok = getNextToken(ftext, pos);
			if (tok == Operator.TIMES || tok == Operator.DIVIDE) left = arith((Operator)tok, left, unary(pos));
			else { pos.setValue(save); return left; }
		}
	}
	private Object unary(VarInt pos) {
		int save = pos.getValue();
		Object tok = getNextToken(ftext, pos);
		if (tok == Operator.MINUS) return arith(Operator.MINUS, BigDecimal.ZERO, unary(pos));
		if (tok == Operator.PLUS) return unary(pos);
		pos.setValue(save);
		return primary(pos);
	}
	private Object primary(VarInt pos) {
		Object tok = getNextToken(ftext, pos);
		if (tok == Operator.OPEN) {
			Object v = expr(pos);
			if (getNextToken(ftext, pos) != Operator.CLOSE) throw new IllegalArgumentException("missing ) in " + ftext);
			return v;
		}
		if (tok instanceof BigDecimal || tok instanceof Sym) return tok;
		if (tok instanceof String) {
			Object v = sa == null ? null : sa.getFormulaValue((String)tok, this);
			if (v == null) throw new IllegalArgumentException("no value for " + tok);
			return v;
		}
		throw new IllegalArgumentException("unexpected " + tok + " in " + ftext);
	}
	private static Object arith(Operator op, Object a, Object b) {
		BigDecimal x = toBD(a), y = toBD(b);
		if (x.compareTo(Defs.INVALID_BIG_DECIMAL) == 0 || y.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) return Defs.INVALID_BIG_DECIMAL;
		switch (op) {
		case PLUS: return x.add(y);
		case MINUS: return x.subtract(y);
		case TIMES: return x.multiply(y);
		default:
			if (y.signum() == 0) return Defs.INVALID_BIG_DECIMAL;
			return x.divide(y, MathContext.DECIMAL64).stripTrailingZeros();
		}
	}
	private static BigDecimal toBD(Object o) {
		if (o instanceof BigDecimal) return (BigDecimal)o;
		if (o instanceof Number) return new BigDecimal(o.toString());
		throw new IllegalArgumentException("not a number: " + o);
	}

	/** The index of the @ that closes the one at start, or the length of the text if none does. */
	public static int findMatchingAtSign(String s, int start) {
		int i = s.indexOf('@', start + 1);
		return i < 0 ? s.length() : i;
	}
	/**
	 * Reads the token at pos and moves pos past it: a BigDecimal, a Sym, a String (a name, or digits
	 * and dots that make no number), an Operator, or null at the end of the text.
	 */
	public static Object getNextToken(String s, VarInt pos) {
		Parsing.readWS(s, pos);
		int i = pos.getValue();
		if (i >= s.length()) return null;
		char c = s.charAt(i);
		Operator op = Operator.of(c);
		if (op != null) { pos.setValue(i + 1); return op; }
		if (Character.isDigit(c) || c == '.') {
			int j = i;
			while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) j++;
			pos.setValue(j);
			String digits = s.substring(i, j);
			// a lone dot, or a second dot, makes no number: the text is read as a name
			if (digits.equals(".") || digits.indexOf('.') != digits.lastIndexOf('.')) return digits;
			return new BigDecimal(digits);
		}
		if (c == '@') {
			int j = findMatchingAtSign(s, i);
			pos.setValue(Math.min(j + 1, s.length()));
			return s.substring(i + 1, j).trim();
		}
		if (c == '\'' || c == '"') {
			int j = s.indexOf(c, i + 1);
			if (j < 0) j = s.length();
			pos.setValue(Math.min(j + 1, s.length()));
			return new Sym(s.substring(i + 1, j).trim());
		}
		int j = i;
		while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && Operator.of(s.charAt(j)) == null && s.charAt(j) != '@') j++;
		pos.setValue(j);
		String word = s.substring(i, j);
		return word.indexOf(':') > 0 ? new Sym(word) : word;
	}
}
