/*
 * Action listener that selects a fixed tab index on its owning page; the index is set when the
 * listener is created.
 */
package zenvolio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexActionListener implements ActionListener {

   TabPage owner;
   
   private int index;

   IndexActionListener(TabPage owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      owner.select(index);
   }
   
   
}
