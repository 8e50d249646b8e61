/*
 * Passes a menu item's action command to the owner's dispatcher through showText. The event source
 * must be a JMenuItem, or the cast throws ClassCastException.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MenuActionListener implements ActionListener {
    final ActionOwner2 owner;
  
  MenuActionListener(ActionOwner2 actionOwner) {
  
    this.owner = actionOwner;
  }
  
  public void actionPerformed(ActionEvent event) {
  
    String command = ((JMenuItem) event.getSource()).getActionCommand();
  
    owner.dispatcher.showText(command);
  }
}
