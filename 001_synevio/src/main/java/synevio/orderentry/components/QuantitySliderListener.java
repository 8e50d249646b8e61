/*
 * Change listener that writes the spinner's value into the quantity parameter; both fields must be
 * set before the first change event, since nothing here sets them.
 */
package synevio.orderentry.components;

import synevio.types.trading.strategy.variables.QuantityParam;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class QuantitySliderListener
  implements ChangeListener
{
  QuantitySpinner spinner;
  private QuantityParam param;

  @Override
  public void stateChanged(final ChangeEvent changeEvent)
  {
    param.setValue(spinner.getValue());
  }
}
