/*
 * Converts between BigDecimal prices and field text for a security spinner, delegating both
 * directions to a SecurityPriceConverter. While the shared guard is 0, a null value shows as
 * emptyText and a String passes through unchanged. A BigDecimal equal to Defs.INVALID_BIG_DECIMAL
 * also shows as emptyText instead of a formatted price.
 */
package synevio.spinners.editors;

import synevio.types.Defs;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

public class SecurityFormatter extends DefaultFormatter implements Serializable
{
   private static final long serialVersionUID = 1L;
   
   /**
    * Text shown for a missing or invalid price, built once at class load.
    */
   private static final String emptyText      = decode("");

   
   SecurityPriceConverter converter;
   DocumentFilter         documentFilter;

   // Reverses the XOR scrambling of the embedded string.
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int    index = 0;

      while (index < chars.length) {
         int key;

         switch(index % 5)
         {
            case 0:  key = 96;  break;
            case 1:  key = 29;  break;
            case 2:  key = 8;   break;
            case 3:  key = 119; break;
            default: key = 84;  break;
         }

         chars[index] = (char) (chars[index] ^ key);
         index++;
      }

      return new String(chars).intern();
   }

   public SecurityFormatter(SecurityPriceConverter converter)
   {
      super();
      this.converter = converter;
   }

   @Override
   public String valueToString(Object value) 
   {
      if(SecurityPriceConverter.guard == 0)
      {
         if(value == null)
            return SecurityFormatter.emptyText;
      }

      if(SecurityPriceConverter.guard == 0)
      {
         if (value instanceof String) 
            return (String) value;
      }

      BigDecimal decimal = (BigDecimal) value;
   
      // This uses compareTo rather than equals so that scale is ignored; for example, 1.0 and 1.00
      // compare as 0 although equals treats them as different.
      if (decimal.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
         return SecurityFormatter.emptyText;
      else
         return converter.formatPrice(decimal);
   }

   @Override
   public Object stringToValue(String text) throws ParseException
   {
      // Parsing, including of null or empty text, is left to the converter.
      return converter.parsePrice(text);
   }

   @Override
   protected DocumentFilter getDocumentFilter()
   {
      // Each call makes a new plain DocumentFilter, which replaces the stored one.
      documentFilter = new DocumentFilter();
      return documentFilter;
   }
}
