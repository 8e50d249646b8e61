/*
 * Strategy consumer that ignores the strategy it receives and asks the controller to refresh.
 */
package synevio.autostrategy;

import synevio.strategyframe.StrategyConsumer;
import synevio.types.trading.strategy.variables.SavedStrategy;

class RefreshListener2 implements StrategyConsumer{
	final AutoStrategyController controller;
	RefreshListener2(AutoStrategyController controller) {
		this.controller = controller;
	}
	public void apply(SavedStrategy strategy) {
		controller.refresh();
	}
}
