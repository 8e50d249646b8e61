/*
 * NumberLabel that, with guard at zero, shows white text on colorBlue for a positive starting
 * value and on colorRed for zero or a negative one.
 */
package synevio;

import java.awt.Color;

public class TintedLabel extends NumberLabel {
   public static final long serialVersionUID = 1L;

  
  public TintedLabel(Integer initialValue, Integer minValue, Integer maxValue) {
  
    super(initialValue, minValue, maxValue);
  
    if (ParamsInternalFrame.guard == 0) {
      setForeground(Color.WHITE);
  
      // initialValue is unboxed here, so a null value throws NullPointerException.
      setBackground(initialValue > 0 ? colorBlue : colorRed);
    }
    else
      setBackground(Color.WHITE);
  }

}
