/*
 * Runnable that, when run, passes its saved strategy to the owning TradeWindow through
 * strategyRemoved.
 */
package synevio;

import synevio.types.trading.strategy.variables.SavedStrategy;

 class StrategyLoadTask2 implements Runnable {
	
  // Context
  final private SavedStrategy strategy;
  final TradeWindow owner;
      
	StrategyLoadTask2(TradeWindow owner, SavedStrategy strategy) {
		this.owner = owner;
		this.strategy = strategy;
	}

	// Entry point
  public void run() {
		owner.strategyRemoved(strategy);
  }
  
}
