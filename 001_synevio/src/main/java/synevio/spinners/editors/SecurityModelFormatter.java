/*
 * Adds to SecurityFormatter a reference to a PriceSpinnerModel; the package-private constructor
 * limits creation to classes in this package.
 */
package synevio.spinners.editors;

import synevio.spinners.models.PriceSpinnerModel;

public class SecurityModelFormatter extends SecurityFormatter
{
   private static final long    serialVersionUID = 1L;
   private final PriceSpinnerModel model;
      
   SecurityModelFormatter(PriceSpinnerModel model, SecurityPriceConverter converter)
   {
      super(converter);
      this.model = model;
   }
}
