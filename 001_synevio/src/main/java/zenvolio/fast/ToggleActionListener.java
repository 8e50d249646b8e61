/*
 * Action listener that, on any action event, sets its owner target active; it never sets it
 * inactive.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
   final ActionTarget owner;

   ToggleActionListener(final ActionTarget ma) {
      this.owner = ma;
   }

   @Override
   public void actionPerformed(final ActionEvent event) {
      this.owner.setActive(true);
   }
}
