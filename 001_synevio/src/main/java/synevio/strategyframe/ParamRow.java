package synevio.strategyframe;

import synevio.types.trading.strategy.variables.StrategyParam;

/**
 * Where a parameter of a running strategy is shown: its table model (field) and its column there (order).
 */
public class ParamRow {
	final StrategyTreeModel2 root;
	public final SpanColumn field;
	public final StrategyParam param;
	public final int order;

	public ParamRow(StrategyTreeModel2 root, SpanColumn field, StrategyParam param, int order) {
		this.root = root;
		this.field = field;
		this.param = param;
		this.order = order;
	}
}
