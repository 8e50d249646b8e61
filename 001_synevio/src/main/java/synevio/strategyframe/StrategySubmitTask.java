/*
 * Submits a strategy through the client inside a Runnable, logging the strategy's name and id
 * first. When the submission returns anything other than ERROR_NONE, it queues a
 * StrategyResultMessage on the Swing event thread.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyResult;

import javax.swing.SwingUtilities;

class StrategySubmitTask implements Runnable {
   private final StrategyInfo info;
   final StrategyView owner;

   StrategySubmitTask(StrategyView owner, StrategyInfo info) {
     this.owner = owner;
     this.info = info;
   }

   public void run() {
     // The log line is built from strings[1], the name, strings[0] and the id, in that order.
     StrategyView.log.info(new StringBuilder(strings[1]).append(info.getName()).append(strings[0]).append(info.getId()).append("").toString());
     StrategyResult result;
     // submitStrategy runs on whatever thread calls run(); only the result message is moved to the
     // event dispatch thread.
     if( (result = Lorritix.client.submitStrategy(info)) != StrategyResult.ERROR_NONE ) {
       SwingUtilities.invokeLater(new StrategyResultMessage(this, info, result));     
     }
   }
   
   /**
    * Static accessor that gives holders of a task access to its owning view.
    */
   static StrategyView getOwner(StrategySubmitTask task) {
     return task.owner;
   }

   private static final String[] strings;
   static {
    String[] s = new String[2]; 
    s[0] = decode("");
    s[1] = decode("");
    strings = s;
   } 

   // XOR-decodes an embedded string with a five-character repeating key.
   private static String decode(String encoded) {
    char cc[] = encoded.toCharArray();
    for (int i=0, ll=cc.length; i<ll; i++) {
      int key;
      // Because XOR undoes itself, decoding a result a second time gives back the input.
      switch(i%5) {
        case 0: key = 70; break;
        case 1: key = 61; break;
        case 2: key = 70; break;
        case 3: key = 18; break;
        default: key = 47; break;
      }
      cc[i] ^= (char)key;
    }
    return new String(cc).intern();
   }
}
