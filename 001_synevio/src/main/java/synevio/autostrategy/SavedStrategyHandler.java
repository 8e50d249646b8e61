/*
 * When a saved strategy is selected, passes its id, boxed as a Long, to the controller's
 * applyStrategyId.
 */
package synevio.autostrategy;

import synevio.types.trading.strategy.variables.SavedStrategy;

class SavedStrategyHandler implements StrategyListener2{
	final AutoStrategyController controller;
	SavedStrategyHandler(AutoStrategyController controller){
		this.controller = controller;
	}
	public void onSelect(SavedStrategy strategy) {
		controller.applyStrategyId(Long.valueOf(strategy.id));
	}
}
