/*
 * Handles a button action from an OrderButtonPanel: it logs a fixed message, then opens a
 * StrategyFrame for the strategy id and trader held in the panel's tree model.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenTraderListener implements ActionListener {
   final OrderButtonPanel owner;
   OpenTraderListener(OrderButtonPanel owner) {
     this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
     Lorritix.getLogger().info(message);
     // The cast expects the panel's strategy tree to use a StrategyTreeModel2; any other model
     // type throws ClassCastException here.
     StrategyTreeModel2 model = (StrategyTreeModel2) owner.strategy.getModel();
     // The id is boxed into a Long and passed together with the trader and the shared application
     // settings.
     StrategyFrame.open(Long.valueOf(model.strategyInfo.getId()), model.strategyInfo.getTrader(), AppConfig.settings);
   }
   private static final String message;
   static {
    char cc[] = "".toCharArray();
    for (int i=0, ll=cc.length; i<ll; i++) {
      int key;
      // Each character is XORed with a key picked by its position modulo 5, so positions 0, 5, 10
      // and so on share one key.
      switch(i%5) {
        case 0: key = 69; break;
        case 1: key = 99; break;
        case 2: key = 52; break;
        case 3: key = 56; break;
        default: key = 7; break;
      }
      cc[i] ^= (char)key;
    }
    message = new String(cc).intern();
   } 
}
