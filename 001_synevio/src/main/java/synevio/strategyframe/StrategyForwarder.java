/*
 * Listens for strategy updates and forwards each one to the owning ParamPanel, tagged with the
 * strategy id given at construction. Updates are passed on with a true flag, and the
 * prior-events-complete notice keeps its allUpdateable value.
 */
package synevio.strategyframe;

import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyListener;

class StrategyForwarder implements StrategyListener {

	final ParamPanel owner;
	String strategyId;

	public StrategyForwarder(ParamPanel _owner, String _strategyId) {
		this.owner = _owner;
		strategyId = _strategyId;
	}

	public void updateStrategy(StrategyInfo sd, int startIdx) {
		owner.updateStrategy(strategyId, sd, startIdx, true);
	}

	public void sendPriorStrategyEventsComplete(boolean allUpdateable) {
		owner.priorStrategyEventsComplete(strategyId, allUpdateable);
	}
}
