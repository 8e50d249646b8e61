/*
 * Prepares a spinner's text field for price entry. It installs a DecimalModelFormatter and a
 * PriceInputVerifier that share one SecurityPriceTranslator, with right alignment, small side
 * padding and commit on focus loss. While the shared static guard in SecurityPriceConverter is 0,
 * the spinner model must be a PriceSpinnerModel. After setup, if ChartContext.enabled is set, the
 * guard becomes one more than the value read at the start, which changes how the formatters,
 * editors and renderers in this package behave.
 */
package synevio.spinners.editors;

import synevio.spinners.models.PriceSpinnerModel;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultFormatterFactory;

import zenvolio.fast.ChartContext;

/**
 * The <code>PriceSpinnerEditor</code> edits prices in a spinner
 * through a <code>SecurityPriceTranslator</code>.
 */
public class PriceSpinnerEditor extends JSpinner.DefaultEditor
{
   private static final long serialVersionUID = 1L;

   /**
    * Exception message for a spinner whose model is not a PriceSpinnerModel, built once at class
    * load.
    */
   private static final String errorMessage   = decode("");   
   
   // Reverses the XOR scrambling of the embedded string.
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int    index = 0;

      while (index < chars.length) {
         int key;

         switch(index % 5)
         {
            case 0:  key = 53;  break;
            case 1:  key = 25;  break;
            case 2:  key = 114; break;
            case 3:  key = 56;  break;
            default: key = 74;  break;
         }

         chars[index] = (char) (chars[index] ^ key);
         index++;
      }

      return new String(chars).intern();
   }
   
   public PriceSpinnerEditor(JSpinner spinner, SecurityPriceTranslator converter)
   { 
      super(spinner);
      
      // Read once; the increment at the end is based on this snapshot, not on the field's value at
      // that moment.
      int guard = SecurityPriceConverter.guard;
      SpinnerModel model = spinner.getModel();

      if (guard == 0)
      {
         if (!(model instanceof PriceSpinnerModel))
         {
             throw new IllegalArgumentException(PriceSpinnerEditor.errorMessage);
         }

         model = spinner.getModel();
      }

      // With a non-zero guard no type check runs, so a model of another type fails here with
      // ClassCastException.
      PriceSpinnerModel fixedPointModel = (PriceSpinnerModel) model;
      DecimalFormatter securityFormatter = new DecimalModelFormatter(fixedPointModel, converter);
      DefaultFormatterFactory factory = new DefaultFormatterFactory(securityFormatter);
      securityFormatter.setOverwriteMode(false);
      JFormattedTextField jFormattedTextField = this.getTextField();

      try
      {
         jFormattedTextField.setInputVerifier(new PriceInputVerifier(converter));
         jFormattedTextField.setEditable(true);
         jFormattedTextField.setFormatterFactory(factory);
         jFormattedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
         jFormattedTextField.setBorder(new EmptyBorder(0, 4, 0, 4));
         jFormattedTextField.setFocusLostBehavior(JFormattedTextField.COMMIT);
         
         if(ChartContext.enabled)
            SecurityPriceConverter.guard = guard + 1;
      }
      catch(IllegalArgumentException iae)
      {
         throw iae;
      }
   }
   
   /**
    * Switches the field to left alignment, overriding the right alignment set in the constructor.
    */
   public void alignTextLeft()
   {
      getTextField().setHorizontalAlignment(SwingConstants.LEFT);
   }

}
