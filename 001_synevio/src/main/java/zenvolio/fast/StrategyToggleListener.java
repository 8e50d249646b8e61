/*
 * Action listener that turns automatic strategies on once the user agreement is accepted. If it
 * was not accepted before, an agreement dialog is shown, and a refusal leaves strategies
 * unchanged.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.AgreementDialog;
import synevio.autostrategy.AutoStrategies;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StrategyToggleListener implements ActionListener {
   final AppConfig owner;

   public StrategyToggleListener(final AppConfig am) {
      this.owner = am;
   }

   @Override
   public void actionPerformed(final ActionEvent event) {
      final boolean testI = ParamsInd.sEnabled;
      boolean enable = AppContext2.getInstance().isAgreementAccepted();
      // With ParamsInd.sEnabled set, the stored agreement flag is passed through as is, so
      // strategies may be switched off.
      if (!testI) {
         if (!enable) {
            enable = new AgreementDialog().accepted;
            if (!enable) {
               return;
            }
         }
         enable = true;
      }
      AutoStrategies.setEnabled(enable);
   }
}
