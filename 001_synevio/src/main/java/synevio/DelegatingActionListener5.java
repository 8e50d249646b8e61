/*
 * Forwards every action event unchanged to the owner's handleAction method, so the owner decides
 * how to respond.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener5
  implements ActionListener
{
  final ActionOwner2 owner;
  
  DelegatingActionListener5(ActionOwner2 owner) {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.handleAction(event);
  }
}
