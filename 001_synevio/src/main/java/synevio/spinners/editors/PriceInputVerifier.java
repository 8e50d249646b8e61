package synevio.spinners.editors;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Accepts the text of the field when the SecurityPriceTranslator can read it.
 */
class PriceInputVerifier extends InputVerifier
{
   private final SecurityPriceTranslator converter;

   PriceInputVerifier(SecurityPriceTranslator converter)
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
