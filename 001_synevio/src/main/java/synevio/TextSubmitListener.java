/*
 * On an action event, takes the current text of the owner's searchField and hands it unchanged to
 * the owner's enqueueText.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextSubmitListener
  implements ActionListener
{
  final TradeWindow owner;
  
  TextSubmitListener(TradeWindow orderEntryFrame) {
    this.owner = orderEntryFrame;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    String s = this.owner.searchField.getText();
    this.owner.enqueueText(s);
  }
}
