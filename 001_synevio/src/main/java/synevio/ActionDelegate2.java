/*
 * Resets the owning main window's model each time an action event arrives.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener {
   ActionDelegate2(MainWindow owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.model.reset();
   }

   final MainWindow owner;
}
