/*
 * When triggered, resizes the owner's current tab by an amount fixed at construction.
 */
package zenvolio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeActionListener implements ActionListener {

   TabPage owner;
   
   private int amount;

   ResizeActionListener(TabPage owner, int amount) {
      this.owner = owner;
      this.amount = amount;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The third argument is clamped to at least 1: an amount of -3 passes -3 and 1, and an
      // amount of 0 passes 0 and 1.
      owner.resize(owner.current(), amount, Math.max(1, amount));
   }
}
