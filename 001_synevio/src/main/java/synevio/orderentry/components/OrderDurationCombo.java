/*
 * Combo box of common order durations tied to an optional parameter. When constructed with a
 * parameter, it shows that parameter's value, or writes its own default selection into a parameter
 * that has none, and only then attaches the listener that keeps the parameter in step with the
 * selection.
 */
package synevio.orderentry.components;

import synevio.types.trading.OrderDuration;
import synevio.types.trading.strategy.variables.OrderDurationParam;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class OrderDurationCombo
  extends JComboBox<OrderDuration>
{
  private static final long serialVersionUID = 1L;

  private final OrderDurationParam param;

  protected OrderDurationCombo()
  {
    this(null);
  }

  public OrderDurationCombo(final OrderDurationParam param)
  {
    super(OrderDuration.commonValues());
    this.param = param;
    this.setMaximumSize(new Dimension(50, 21));
    // Without a parameter the combo gets no listener, and the listener's lookup through getParam
    // would find null.
    if (param == null)
    {
      return;
    }
    if (param.getValue() != null)
    {
      this.setSelectedItem(param.getValue());
    }
    else
    {
      param.setValue(this.getSelectedItem());
    }
    this.addActionListener(new DurationComboListener(this));
  }

  static OrderDurationParam getParam(final OrderDurationCombo param)
  {
    return param.param;
  }
}
