package synevio.spinners.editors;

/**
 * Accepts the text of the field when the IntegerConverter can read it.
 */
class IntegerInputVerifier extends ParsingInputVerifier
{
   private final IntegerConverter converter;

   IntegerInputVerifier(IntegerConverter converter)
   {
      this.converter = converter;
   }

   @Override
   void parse(String text)
   {
      converter.parseInteger(text);
   }
}
