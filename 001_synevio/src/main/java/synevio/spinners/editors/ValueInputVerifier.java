package synevio.spinners.editors;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Accepts the text of the field when the ValueConverter can read it.
 */
class ValueInputVerifier extends InputVerifier
{
   private final ValueConverter converter;

   ValueInputVerifier(ValueConverter converter)
   {
      this.converter = converter;
   }

   @Override
   public boolean verify(JComponent input)
   {
      try
      {
         converter.convert(((JFormattedTextField) input).getText());
         return true;
      }
      catch (RuntimeException e)
      {
         return false;
      }
   }
}
