package synevio.spinners.editors;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Accepts the text of the field when the SecurityPriceConverter can read it.
 */
class SecurityInputVerifier extends InputVerifier
{
   private final SecurityPriceConverter converter;

   SecurityInputVerifier(SecurityPriceConverter converter)
   {
      this.converter = converter;
   }

   @Override
   public boolean verify(JComponent input)
   {
      try
      {
         converter.parsePrice(((JFormattedTextField) input).getText());
         return true;
      }
      catch (RuntimeException e)
      {
         return false;
      }
   }
}
