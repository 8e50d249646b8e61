/*
 * Holds a whole-number strategy parameter with a lower and upper bound. Every value set, directly
 * or from a formula, passes through convertComputed, so it is stored as an Integer.
 */
package synevio.types.trading.strategy.variables;

import java.math.BigDecimal;

/** A whole number between a minimum and a maximum. */
public class IntegerParam extends StrategyParam {
	private static final long serialVersionUID = 1L;
	protected Integer min, max;

	public IntegerParam() { this("", 1, Integer.MIN_VALUE, Integer.MAX_VALUE); }
	public IntegerParam(String name, Integer value, Integer min, Integer max) {
		super(name, Integer.class);
		this.min = min;
		this.max = max;
		// Goes through the overridden setValues, so a BigDecimal 3.7 arrives as 3 via intValue.
		setValue(value);
	}
	public IntegerParam(IntegerParam p) { super(p); min = p.min; max = p.max; }
	@Override public IntegerParam copy() { return new IntegerParam(this); }
	@Override public Integer getValue() { return (Integer)super.getValue(); }
	@Override public StrategyParam setValues(String formula, Object v) {
		return super.setValues(formula, convertComputed(v));
	}
	@Override public Object getValueDefault() { return 1; }
	@Override public Object getValueInvalid() { return -876542310; }
	/**
	 * Null and the same marker that getValueInvalid returns both display as an empty string.
	 */
	@Override public String toString(Object v) { return v == null || ((Number)v).intValue() == -876542310 ? "" : v.toString(); }
	public Integer getMin() { return min; }
	public Integer getMax() { return max; }
	public BigDecimal getIncrement() { return BigDecimal.ONE; }
}
