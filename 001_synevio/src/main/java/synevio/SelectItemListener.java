/*
 * Pushes the trade window's selected item to ActionTarget under the app's selection key, only
 * while connected.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zenvolio.fast.ActionTarget;

class SelectItemListener implements ActionListener {
   final TradeWindow owner;

   SelectItemListener(TradeWindow owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if (ConnectionState.isConnected()) {
         int row = owner.getSelectedModel().getSelectedRow();
         // -1 means no row is selected, which clears the selection instead.
         if (row == -1) {
            ActionTarget.clear(AppConfig.selectionKey);
         } else {
            ActionTarget.select(owner.getSelectedModel().getItemAt(row), AppConfig.selectionKey);
         }
      }

   }
}
