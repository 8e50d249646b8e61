/*
 * On a button action, sends the owner frame's changed parameters as a StrategyUpdateInfo built
 * from the strategy id and type. When the update returns anything other than ERROR_NONE, it queues
 * a StrategyResultDialog on the Swing event thread.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyResult;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.SwingUtilities;

class UpdateStrategyListener implements ActionListener {
   final StrategyFrame owner;
   UpdateStrategyListener(StrategyFrame owner) {
     super();
     this.owner = owner;
   }
   public void actionPerformed(ActionEvent e) {
     List params = owner.getChangedParams();
     // Nothing is sent when no parameter has changed.
     if( params.size() > 0 ) {
       StrategyInfo strategy = owner.strategyInfo;
       StrategyUpdateInfo info = new StrategyUpdateInfo( strategy.getId(),
                                                         strategy.getStratType(),
                                                         params);
       StrategyResult result;
       // updateStrategy runs synchronously inside actionPerformed; only the result dialog is
       // deferred.
       if( (result = Lorritix.client.updateStrategy(info)) != StrategyResult.ERROR_NONE ) {
         SwingUtilities.invokeLater(new StrategyResultDialog(this, strategy, result));
       }
     }
   }
}
