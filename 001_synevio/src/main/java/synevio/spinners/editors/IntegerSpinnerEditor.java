/*
 * Sets up a spinner's text field for integer entry: an IntegerFormatter through a formatter
 * factory, an input verifier built on the same IntegerConverter, right alignment with small side
 * padding, and commit on focus loss. While the shared static guard in SecurityPriceConverter is 0,
 * the spinner model must be an IntegerSpinnerModel.
 */
package synevio.spinners.editors;

import synevio.spinners.models.IntegerSpinnerModel;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultFormatterFactory;

import zenvolio.fast.ChartContext;

/**
 * The IntegerSpinnerEditor edits integer values in a spinner
 * through an IntegerConverter.
 */
public class IntegerSpinnerEditor extends JSpinner.DefaultEditor
{
   private static final long      serialVersionUID = 1L;
   
   /**
    * Message for the exception thrown when the spinner model has the wrong type, computed once
    * when the class loads.
    */
   private static final String errorMessage = decode("");

   // Reverses the XOR scrambling of the embedded string.
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int    index = 0;

      while (index < chars.length) {
         int key;

         switch(index % 5)
         {
            case 0:  key = 125; break;
            case 1:  key = 94;  break;
            case 2:  key = 42;  break;
            case 3:  key = 62;  break;
            default: key = 107; break;
         }

         chars[index] = (char) (chars[index] ^ key);
         index++;
      }

      return new String(chars).intern();
   }

   public IntegerSpinnerEditor(JSpinner spinner)
   { 
      this(spinner, new IntegerConverter());
   }
   
   public IntegerSpinnerEditor(JSpinner spinner, IntegerConverter converter)
   {
      super(spinner);
      
      // The guard is read once into a local, which both the model check and the later ChartContext
      // toggle use.
      int checkpoint0 = SecurityPriceConverter.guard;
      SpinnerModel model = spinner.getModel();

      if (checkpoint0 == 0)
      {
         if (!(model instanceof IntegerSpinnerModel))
         {
            throw new IllegalArgumentException(errorMessage);
         }
         else
         {
            model = spinner.getModel();
         }
      }

      // The cast expects an IntegerSpinnerModel; with a non-zero guard the check above is skipped,
      // and another model type fails here with ClassCastException.
      IntegerSpinnerModel securityModel = (IntegerSpinnerModel) model;
      IntegerFormatter integerFormatter = new IntegerFormatter(securityModel, converter);
      DefaultFormatterFactory factory = new DefaultFormatterFactory(integerFormatter);
      // With overwrite mode off, typed characters are inserted rather than replacing existing
      // text.
      integerFormatter.setOverwriteMode(false);
      JFormattedTextField jFormattedTextField = this.getTextField();

      try
      {
         jFormattedTextField.setInputVerifier(new IntegerInputVerifier(converter));
         jFormattedTextField.setEditable(true);
         jFormattedTextField.setFormatterFactory(factory);
         jFormattedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
         jFormattedTextField.setBorder(new EmptyBorder(0, 4, 0, 4));
         // COMMIT makes losing focus commit valid text to the value; text that fails to parse
         // stays in the field and the value is unchanged.
         jFormattedTextField.setFocusLostBehavior(JFormattedTextField.COMMIT);

         // Only a non-zero guard flips the shared ChartContext.enabled flag, so each construction
         // under that condition inverts it again.
         if(checkpoint0 != 0)
            ChartContext.enabled = !ChartContext.enabled;
      }
      catch(IllegalArgumentException iae)
      {
         throw iae;
      }
   }
}
