package synevio.spinners.editors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Stores the state reported by the owner's formula model each time
 * the field gains focus.
 */
class FocusHandler implements FocusListener
{
  boolean focused;
  final FormulaSpinnerEditor owner;
  
  FocusHandler(FormulaSpinnerEditor owner)
  {
     this.owner = owner;
  }
  
  @Override
  public void focusGained(FocusEvent fe)
  {
     focused = owner.getFormulaModel().getWrapping();
  }

  @Override
  public void focusLost(FocusEvent fe)
  {
    
  }
}
