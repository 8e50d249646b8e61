/*
 * Panel holding a symbol text field and a button, passing enablement and focus on to them and
 * forwarding shown text to the field and, under a condition, to a symbol parameter.
 */
package synevio.orderentry.components;

import synevio.TextReceiver;
import synevio.orderentry.RoundedBorderButton;
import synevio.orderentry.UpperCaseTextField;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JPanel;

public class SymbolPanel
  extends JPanel
  implements FocusListener,
             TextReceiver
{
  private static final long           serialVersionUID = 1L;
  public UpperCaseTextField textField;
  RoundedBorderButton     button;
  private SymbolParam          param;

  @Override
  public void setEnabled(final boolean arg0)
  {
    // Both children are switched together; the panel's own enabled state is not changed.
    this.textField.setEnabled(arg0);
    this.button.setEnabled(arg0);
  }

  @Override
  public Insets getInsets()
  {
    // A right inset of -1 lets the children reach one pixel past the panel's right edge.
    return new Insets(0, 0, 0, -1);
  }

  @Override
  public void focusGained(final FocusEvent arg0)
  {
    // Focus that reaches the panel is handed on to the text field.
    this.textField.grabFocus();
  }

  @Override
  public void focusLost(final FocusEvent arg0)
  {
  }

  @Override
  public void showText(final String text)
  {
    textField.showText(text);
    // The parameter is written only when one is set and the static guard is zero; the field shows
    // the text either way.
    if (guard == 0 && param != null)
    {
      param.setValue(text);
    }

  }

  @Override
  public void showTexts(final List<String> texts)
  {

  }

  public static int guard;
}
