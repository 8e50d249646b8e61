/*
 * Long counterpart of the whole-number parameter: bounds default to the full long range, and each
 * value set is converted to Long by convertComputed before StrategyParam stores it.
 */
package synevio.types.trading.strategy.variables;

import java.math.BigDecimal;

/** A long whole number between a minimum and a maximum. */
public class LongParam extends StrategyParam {
	private static final long serialVersionUID = 1L;
	protected Long min, max;

	public LongParam() { this("", 1L, Long.MIN_VALUE, Long.MAX_VALUE); }
	public LongParam(String name, Long value, Long min, Long max) {
		super(name, Long.class);
		this.min = min;
		this.max = max;
		setValue(value);
	}
	public LongParam(LongParam p) { super(p); min = p.min; max = p.max; }
	@Override public LongParam copy() { return new LongParam(this); }
	@Override public Long getValue() { return (Long)super.getValue(); }
	@Override public StrategyParam setValues(String formula, Object v) {
		return super.setValues(formula, convertComputed(v));
	}
	@Override public Object getValueDefault() { return 1L; }
	/**
	 * toString is not overridden here, so this marker prints as its digits rather than as an empty
	 * string.
	 */
	@Override public Object getValueInvalid() { return -876542310L; }
	public Long getMin() { return min; }
	public Long getMax() { return max; }
	public BigDecimal getIncrement() { return BigDecimal.ONE; }
}
