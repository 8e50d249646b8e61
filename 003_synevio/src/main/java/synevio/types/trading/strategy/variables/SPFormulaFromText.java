package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyActor;

/** A formula text that belongs to a parameter and hands each computed value to it (updatedValue). */
public abstract class SPFormulaFromText<T, P extends StrategyParam> extends FormulaFromText<T> {
	private static final long serialVersionUID = 1L;
	protected transient P param;

	public SPFormulaFromText(StrategyActor actor, P param, String text, T invalid) {
		super(actor, text, invalid);
		this.param = param;
	}
	public P getParam() { return param; }
	@Override public abstract void updatedValue(T v);
}
