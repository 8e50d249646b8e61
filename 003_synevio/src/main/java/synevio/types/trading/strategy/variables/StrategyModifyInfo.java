package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyInfo;

/** The strategy being modified while it runs. */
public class StrategyModifyInfo {
	public StrategyInfo info;
	public StrategyModifyInfo(StrategyInfo info) { this.info = info; }
}
