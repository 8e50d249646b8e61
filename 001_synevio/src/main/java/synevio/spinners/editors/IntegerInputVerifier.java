package synevio.spinners.editors;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Accepts the text of the field when the IntegerConverter can read it.
 */
class IntegerInputVerifier extends InputVerifier
{
   private final IntegerConverter converter;

   IntegerInputVerifier(IntegerConverter converter)
   {
      this.converter = converter;
   }

   @Override
   public boolean verify(JComponent input)
   {
      try
      {
         converter.parseInteger(((JFormattedTextField) input).getText());
         return true;
      }
      catch (RuntimeException e)
      {
         return false;
      }
   }
}
