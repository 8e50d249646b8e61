package synevio.strategyframe;

import synevio.Lorritix;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyResult;

/**
 * Submits a strategy that runs from a saved strategy without its window; a refusal is logged.
 */
class StrategySubmitter implements Runnable {
   private final StrategyInfo info;

   StrategySubmitter(StrategyInfo info) {
     this.info = info;
   }

   public void run() {
     StrategyResult result = Lorritix.client.submitStrategy(info);
     if (result != StrategyResult.ERROR_NONE) {
       StrategyView.log.error(info.getName() + " " + info.getId() + ": " + result.name());
     }
   }
}
