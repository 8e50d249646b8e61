/*
 * A Runnable that binds a TradeWindow and a SavedStrategy when it is created and passes the
 * strategy to strategyAdded on whichever thread later runs it.
 */
package synevio;

import synevio.types.trading.strategy.variables.SavedStrategy;

class StrategyLoadTask implements Runnable {
    final TradeWindow owner;
    private final SavedStrategy strategy;

    StrategyLoadTask(TradeWindow tradeWindow, SavedStrategy savedStrategy) {
        this.owner = tradeWindow;
        this.strategy = savedStrategy;
    }

    public void run() {
        this.owner.strategyAdded(this.strategy);
    }
}
