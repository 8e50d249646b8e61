package synevio.spinners.editors;

import java.math.BigDecimal;

/**
 * Converts prices as plain decimals when there is no security definition; an empty text gives the fixed value.
 */
public class FixedPriceConverter extends SecurityPriceConverter
{
   private final BigDecimal value;

   public FixedPriceConverter(BigDecimal value)
   {
      super(null);
      this.value = value;
   }

   @Override
   public Object parsePrice(String text)
   {
      if (text == null || text.trim().isEmpty())
         return value;
      return new BigDecimal(text.trim());
   }

   @Override
   public String formatPrice(BigDecimal value)
   {
      return value.toPlainString();
   }
}
