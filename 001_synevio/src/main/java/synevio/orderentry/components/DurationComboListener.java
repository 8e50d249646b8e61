/*
 * Action listener that copies the combo's selected duration into the parameter the combo holds
 * each time the combo fires.
 */
package synevio.orderentry.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DurationComboListener
  implements ActionListener
{
  final OrderDurationCombo combo;

  DurationComboListener(final OrderDurationCombo orderTypeCombo)
  {
    this.combo = orderTypeCombo;
  }

  @Override
  public void actionPerformed(final ActionEvent event)
  {
    OrderDurationCombo.getParam(combo).setValue(combo.getSelectedItem());
  }
}
