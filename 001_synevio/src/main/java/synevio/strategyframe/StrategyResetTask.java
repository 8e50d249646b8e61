package synevio.strategyframe;

class StrategyResetTask implements Runnable {
   final StrategyView owner;
   StrategyResetTask(StrategyView owner) {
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
