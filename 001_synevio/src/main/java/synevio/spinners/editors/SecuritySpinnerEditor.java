/*
 * Sets up a spinner's text field for security price entry. It installs a SecurityModelFormatter
 * and a SecurityInputVerifier that share one SecurityPriceConverter, with right alignment, small
 * side padding and commit on focus loss. The two public constructors build that converter either
 * from a SecurityDefinition or as a FixedPriceConverter from a fixed BigDecimal, then pass it to
 * the private constructor that does the setup. While the shared guard is 0, the spinner model must
 * be a PriceSpinnerModel.
 */
package synevio.spinners.editors;

import synevio.spinners.models.PriceSpinnerModel;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultFormatterFactory;

/**
 * The <code>SecuritySpinnerEditor</code> edits security prices in a spinner
 * through a <code>SecurityPriceConverter</code>.
 */
public class SecuritySpinnerEditor extends JSpinner.DefaultEditor
{
   private static final long serialVersionUID = 1L;

   /**
    * Message for the exception raised on a model of the wrong type, built once at class load.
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
            case 0:  key = 29;  break;
            case 1:  key = 52;  break;
            case 2:  key = 53;  break;
            case 3:  key = 61;  break;
            default: key = 121; break;
         }

         chars[index] = (char) (chars[index] ^ key);
         index++;
      }

      return new String(chars).intern();
   }
   
   public SecuritySpinnerEditor(JSpinner spinner, SecurityDefinition definition)
   {
      this(spinner, new SecurityPriceConverter(definition));
   }

   public SecuritySpinnerEditor(JSpinner spinner, BigDecimal pValue)
   {
      // FixedPriceConverter is passed where a SecurityPriceConverter is expected, so it must be a
      // subtype of it.
      this(spinner, new FixedPriceConverter(pValue));
   }
   
   private SecuritySpinnerEditor(JSpinner spinner, SecurityPriceConverter converter)
   { 
      super(spinner);
      
      SpinnerModel model = spinner.getModel();

      if (SecurityPriceConverter.guard == 0)
      {
         if (!(model instanceof PriceSpinnerModel))
         {
             throw new IllegalArgumentException(SecuritySpinnerEditor.errorMessage);
         }

         model = spinner.getModel();
      }

      // No type check runs when the guard is non-zero, so a model of another type fails here with
      // ClassCastException.
      PriceSpinnerModel fixedPointModel = (PriceSpinnerModel) model;
      SecurityFormatter securityFormatter = new SecurityModelFormatter(fixedPointModel, converter);
      DefaultFormatterFactory factory = new DefaultFormatterFactory(securityFormatter);
      JFormattedTextField jFormattedTextField = this.getTextField();
      // With overwrite mode off, typing inserts characters rather than replacing them.
      securityFormatter.setOverwriteMode(false);
      jFormattedTextField.setInputVerifier(new SecurityInputVerifier(converter));
      jFormattedTextField.setEditable(true);
      jFormattedTextField.setFormatterFactory(factory);
      jFormattedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
      jFormattedTextField.setBorder(new EmptyBorder(0, 4, 0, 4));
      jFormattedTextField.setFocusLostBehavior(JFormattedTextField.COMMIT);
   }
   
   /**
    * Overrides the right alignment chosen in the constructor.
    */
   public void alignTextLeft()
   {
      getTextField().setHorizontalAlignment(SwingConstants.LEFT);
   }
}
