package synevio.spinners.editors;

import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

/**
 * Converts between the text of a formula as stored and as shown: a formula that is a plain number is shown
 * in the instrument's price format, anything else as it is.
 */
public class ValueConverter
{
   private final SecurityPriceConverter prices;

   public ValueConverter(SecurityDefinition security)
   {
      prices = new SecurityPriceConverter(security);
   }

   public ValueConverter(BigDecimal defaultValue)
   {
      prices = new FixedPriceConverter(defaultValue);
   }

   public String format(String formula)
   {
      try
      {
         return prices.formatPrice(new BigDecimal(formula.trim()));
      }
      catch (RuntimeException e)
      {
         return formula;
      }
   }

   public String convert(String text)
   {
      try
      {
         return ((BigDecimal) prices.parsePrice(text.trim())).toPlainString();
      }
      catch (RuntimeException e)
      {
         return text.trim();
      }
   }
}
