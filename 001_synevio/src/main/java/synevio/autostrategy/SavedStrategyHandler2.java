package synevio.autostrategy;

import synevio.types.trading.strategy.variables.SavedStrategy;

/**
 * StrategyListener2 that handles a SavedStrategy event.
 */
class SavedStrategyHandler2 implements StrategyListener2 {
	final AutoStrategyController controller;

	/**
	 * Constructs a new <code>SavedStrategyHandler2</code> instance with the given controller.
	 * 
	 * @param controller The controller for this instance.
	 */
	SavedStrategyHandler2(AutoStrategyController controller) {
		this.controller = controller;
	}

	/**
	 * Passes the ID of the saved strategy to the controller.
	 * 
	 * @param strategy The saved strategy.
	 */
	@Override
	public void onSelect(SavedStrategy strategy) {
		controller.selectSavedStrategy(strategy.id);
	}
}
