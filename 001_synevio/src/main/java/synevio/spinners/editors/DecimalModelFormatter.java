/*
 * Pairs the translator-backed price formatting of DecimalFormatter with a PriceSpinnerModel; the
 * package-private constructor limits creation to classes in this package.
 */
package synevio.spinners.editors;

import synevio.spinners.models.PriceSpinnerModel;

public class DecimalModelFormatter extends DecimalFormatter
{
   private static final long    serialVersionUID = 1L;
   private final PriceSpinnerModel model;
      
   DecimalModelFormatter(PriceSpinnerModel model, SecurityPriceTranslator converter)
   {
      super(converter);
      this.model = model;
   }
}
