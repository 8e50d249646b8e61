/*
 * Action listener that writes the side combo's selected item into the parameter it was built with,
 * each time the combo fires; both references are fixed at construction.
 */
package synevio.orderentry.components;

import synevio.types.trading.strategy.variables.OrderSideParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderSideComboListener
  implements ActionListener
{
  final OrderSideCombo  combo;
  private final OrderSideParam param;

  OrderSideComboListener(final OrderSideCombo orderTypeCombo, final OrderSideParam param)
  {
    this.combo = orderTypeCombo;
    this.param = param;
  }

  @Override
  public void actionPerformed(final ActionEvent paramActionEvent)
  {
    param.setValue(combo.getSelectedItem());
  }
}
