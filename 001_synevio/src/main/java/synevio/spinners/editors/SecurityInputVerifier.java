package synevio.spinners.editors;

/**
 * Accepts the text of the field when the SecurityPriceConverter can read it.
 */
class SecurityInputVerifier extends ParsingInputVerifier
{
   private final SecurityPriceConverter converter;

   SecurityInputVerifier(SecurityPriceConverter converter)
   {
      this.converter = converter;
   }

   @Override
   void parse(String text)
   {
      converter.parsePrice(text);
   }
}
