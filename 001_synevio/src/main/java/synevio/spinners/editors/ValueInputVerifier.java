package synevio.spinners.editors;

/**
 * Accepts the text of the field when the ValueConverter can read it.
 */
class ValueInputVerifier extends ParsingInputVerifier
{
   private final ValueConverter converter;

   ValueInputVerifier(ValueConverter converter)
   {
      this.converter = converter;
   }

   @Override
   void parse(String text)
   {
      converter.convert(text);
   }
}
