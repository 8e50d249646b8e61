/*
 * Formats and parses prices by passing them straight to a SecurityDefinition, with no special
 * handling for null or empty text.
 */
package synevio.spinners.editors;

import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

public class SecurityPriceTranslator
{
   private SecurityDefinition definition;
   
   public SecurityPriceTranslator(SecurityDefinition definition)
   {
      this.definition = definition;
   }
   
   public String formatPrice(BigDecimal value)
   {
      return definition.formatPrice(value);
   }
   
   public Object parsePrice(String string)
   {
      return definition.unformatPrice(string);
   }
}
