/*
 * Action listener tied to a TabController and an index. It does not handle an action event in
 * place; it queues a TabRefresher built from this listener on the Swing event thread.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DeferredActionListener implements ActionListener {
   int index;
   final TabController owner;

   DeferredActionListener(TabController owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      SwingUtilities.invokeLater(new TabRefresher(this));
   }

   static TabController getOwner(DeferredActionListener listener) {
      return listener.owner;
   }
}
