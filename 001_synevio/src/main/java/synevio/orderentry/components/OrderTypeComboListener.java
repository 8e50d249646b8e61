/*
 * Action listener that copies the type combo's selected item into the parameter read from that
 * combo through getParam each time the combo fires.
 */
package synevio.orderentry.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderTypeComboListener
  implements ActionListener
{
  final OrderTypeCombo combo;

  OrderTypeComboListener(final OrderTypeCombo orderTypeCombo)
  {
    this.combo = orderTypeCombo;
  }

  @Override
  public void actionPerformed(final ActionEvent paramActionEvent)
  {
    OrderTypeCombo.getParam(combo).setValue(combo.getSelectedItem());
  }
}
