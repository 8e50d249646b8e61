/*
 * A plain DefaultFormatter that keeps the IntegerSpinnerModel and IntegerConverter it was built
 * with. Neither conversion method is overridden, so text handling is DefaultFormatter's own.
 */
package synevio.spinners.editors;

import synevio.spinners.models.IntegerSpinnerModel;

import javax.swing.text.DefaultFormatter;

public class IntegerFormatter extends DefaultFormatter
{
   private static final long    serialVersionUID = 1L;
   private final IntegerSpinnerModel model;
   private final IntegerConverter converter;
      
   IntegerFormatter(IntegerSpinnerModel model, IntegerConverter converter)
   {
      this.model = model;
      this.converter = converter;
   }
}
