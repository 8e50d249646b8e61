/*
 * Combo box of common order sides tied to an optional parameter in the same way as the duration
 * combo, but its listener keeps the parameter itself. It is sized to 55 by 21 at most and uses the
 * shared table font.
 */
package synevio.orderentry.components;

import synevio.orderentry.tables.TableFonts;
import synevio.types.trading.OrderSide;
import synevio.types.trading.strategy.variables.OrderSideParam;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class OrderSideCombo
  extends JComboBox<OrderSide>
{
  private static final long serialVersionUID = 1L;

  protected OrderSideCombo()
  {
    this(null);
  }

  public OrderSideCombo(final OrderSideParam p)
  {
    super(OrderSide.commonValues());
    this.setFont(TableFonts.font);
    this.setMaximumSize(new Dimension(55, 21));
    if (p == null)
    {
      return;
    }
    // An existing value is shown; otherwise the combo's default selection is written into the
    // parameter, so after construction both agree.
    if (p.getValue() != null)
    {
      this.setSelectedItem(p.getValue());
    }
    else
    {
      p.setValue(this.getSelectedItem());
    }
    this.addActionListener(new OrderSideComboListener(this, p));
  }
}
