/*
 * Formats and parses prices through a SecurityDefinition. It also holds the static guard that many
 * classes in this package read to choose their behavior.
 */
package synevio.spinners.editors;

import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

public class SecurityPriceConverter
{
   private SecurityDefinition definition;
   
   public SecurityPriceConverter(SecurityDefinition def)
   {
      definition = def;
   }

   public Object parsePrice(String text)
   {
      if (SecurityPriceConverter.guard == 0)
      {
         if (text == null)
            return definition.getMinPriceIncrementValue();
      }
      
      // Empty text, or null text while the guard is 0, yields the definition's minimum price
      // increment instead of being parsed.
      if(!text.isEmpty())
         return definition.unformatPrice(text);
      
      return definition.getMinPriceIncrementValue();
   }

   public String formatPrice(BigDecimal value)
   {
      return definition.formatPrice(value);
   }
   
   /**
    * Starts at 0; PriceSpinnerEditor raises it when ChartContext.enabled is set.
    */
   public static int guard = 0;
}
