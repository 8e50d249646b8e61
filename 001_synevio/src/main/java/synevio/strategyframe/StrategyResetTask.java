/*
 * Runs validation on a StrategyView and then clears its updating flag, even when validation
 * throws.
 */
package synevio.strategyframe;

class StrategyResetTask implements Runnable {
   final StrategyView owner;
   StrategyResetTask(StrategyView owner) {
     this.owner = owner;
   }

   public void run() {
     try {
       StrategyView.runValidation(owner);
     }
     finally {
       owner.updating = false;
     }
   }
}
