package synevio.strategyframe;

class StrategyResetTask implements Runnable {
   final StrategyDialog owner;
   StrategyResetTask(StrategyDialog owner) {
     this.owner = owner;
   }

   public void run() {
     try {
       owner.reload();
     }
     finally {
       owner.updating = false;
     }
   }
}
