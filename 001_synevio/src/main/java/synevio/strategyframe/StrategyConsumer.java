package synevio.strategyframe;

import synevio.types.trading.strategy.variables.SavedStrategy;

/**
 * Receives a saved strategy once it has been saved or chosen.
 */
public interface StrategyConsumer {
	void apply(SavedStrategy strategy);
}
