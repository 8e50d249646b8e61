package synevio.spinners.editors;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Accepts the text of the field when the converter of the subclass can read it.
 */
abstract class ParsingInputVerifier extends InputVerifier
{
   @Override
   public boolean verify(JComponent input)
   {
      try
      {
         parse(((JFormattedTextField) input).getText());
         return true;
      }
      catch (RuntimeException e)
      {
         return false;
      }
   }

   abstract void parse(String text);
}
