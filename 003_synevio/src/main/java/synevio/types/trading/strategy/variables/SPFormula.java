package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyActor;

/** A formula that belongs to a parameter and hands each computed value to it (updatedValue). */
public abstract class SPFormula<T, P extends StrategyParam> extends Formula<T> {
	private static final long serialVersionUID = 1L;
	protected transient P param;

	public SPFormula(StrategyActor actor, P param) { super(actor); this.param = param; }
	public SPFormula(StrategyActor actor, P param, T initial) { this(actor, param); this.value = initial; }

	public P getParam() { return param; }

	/** A plain value: it is the value unless reinitValue changes it. */
	@Override public T computeValue() { return value; }
	@Override public abstract void updatedValue(T v);
}
