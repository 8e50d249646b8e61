package synevio.strategyframe;

import synevio.autostrategy.AutoStrategies;
import synevio.types.trading.strategy.variables.SavedStrategy;

/**
 * Task that saves a strategy and then passes it to the consumer, if there is one.
 */
class SaveStrategyTask implements Runnable {
	SaveStrategyTask(StrategyView strategyView, SavedStrategy savedStrategy, StrategyConsumer strategyConsumer) {
		this.view = strategyView;
		this.strategy = savedStrategy;
		this.successor = strategyConsumer;
	}

	public void run() {
		AutoStrategies.save(this.strategy);
		if (this.successor != null)
			this.successor.apply(this.strategy);
	}
	
	final StrategyView view;
	private final SavedStrategy strategy;
	private final StrategyConsumer successor;
}
