package synevio.orderentry.components;

import synevio.types.trading.OrderType;
import synevio.types.trading.strategy.variables.OrderTypeParam;

import java.awt.Dimension;

import javax.swing.JComboBox;

import zenvolio.fast.ChartContext;

public class OrderTypeCombo
  extends JComboBox<OrderType>
{
  private static final long serialVersionUID = 1L;

  private final OrderTypeParam param;

  public OrderTypeCombo()
  {
    this(null);
  }

  public OrderTypeCombo(final OrderTypeParam param)
  {
    super(OrderType.commonValues());
    this.param = param;
    // LIMIT is shown unless the parameter already holds a value.
    this.setSelectedItem(OrderType.LIMIT);
    this.setMaximumSize(new Dimension(100, 21));
    // The listener is attached whenever a parameter is given; a null value takes the shown LIMIT,
    // as in the other order combos.
    if (param != null)
    {

      if (param.getValue() != null)
        this.setSelectedItem(param.getValue());
      else
        param.setValue(this.getSelectedItem());
      this.addActionListener(new OrderTypeComboListener(this));
    }
    if (ChartContext.paintToggle)
    {
      SymbolPanel.guard++;
    }
  }

  static OrderTypeParam getParam(final OrderTypeCombo param)
  {
    return param.param;
  }
}
