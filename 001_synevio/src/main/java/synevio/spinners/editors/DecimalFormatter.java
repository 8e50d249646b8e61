/*
 * Converts between BigDecimal prices and the text shown in a formatted field, delegating both
 * directions to a SecurityPriceTranslator.
 */
package synevio.spinners.editors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

public class DecimalFormatter extends DefaultFormatter implements Serializable
{
   private static final long serialVersionUID = 1L;

   SecurityPriceTranslator converter;
   DocumentFilter documentFilter;

   public DecimalFormatter(SecurityPriceTranslator converter)
   {
      super();
      this.converter = converter;
   }

   @Override
   public String valueToString(Object value) 
   {
      // While the shared guard is 0, a String value passes through unchanged. In every other case
      // the value is cast to BigDecimal, so any other type raises ClassCastException.
      if(SecurityPriceConverter.guard == 0)
      {
         if (value instanceof String) 
            return (String) value;
      }

      BigDecimal decimal = (BigDecimal) value;
   
      return converter.formatPrice(decimal);
   }

   @Override
   public Object stringToValue(String text) throws ParseException
   {
      return converter.parsePrice(text);
   }


   /*
    * (non-Javadoc)
    *
    * @see javax.swing.text.JFormattedTextField.AbstractFormatter#getDocumentFilter()
    */
   @Override
   protected DocumentFilter getDocumentFilter()
   {
      // Each call creates a fresh plain DocumentFilter, stores it in the field and returns it,
      // replacing the previous one.
      documentFilter = new DocumentFilter();
      return documentFilter;
   }
}
