package synevio.spinners.editors;

/**
 * Accepts the text of the field when the SecurityPriceTranslator can read it.
 */
class PriceInputVerifier extends ParsingInputVerifier
{
   private final SecurityPriceTranslator converter;

   PriceInputVerifier(SecurityPriceTranslator converter)
   {
      this.converter = converter;
   }

   @Override
   void parse(String text)
   {
      converter.parsePrice(text);
   }
}
