/*
 * Writes log entries to standard output, one line per call. Each line is built from fixed text
 * pieces decoded at class load, the priority level, the message and the details flag. log prints a
 * fixed piece in place of a null message, while logDetailed calls toString on the message directly
 * and starts with a different piece.
 */
package zenvolio.gui;

class ConsoleLogger implements Logger2 {

   /**
    * Decoded once; indexes 0 and 4 start lines, 3 and 1 separate fields, and 2 is printed for a
    * null message.
    */
   private static final String[] MESSAGES = {
      decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("")
   };

   @Override
   public void log(int priorLevel, Object message, boolean logDetails) {
      System.out.println(MESSAGES[0] + priorLevel + MESSAGES[3] + (AppFlags.SKIP_CHECKS ? message.toString() : (message == null ? MESSAGES[2] : message.toString())) + MESSAGES[1] + logDetails);
   }

   @Override
   public void logDetailed(int priorLevel, Object message, boolean logDetails) {
      System.out.println(MESSAGES[4] + priorLevel + MESSAGES[3] + message.toString() + MESSAGES[1] + logDetails);
   }

   // Strings are stored XOR-masked with a five-character key.
   private static String decrypt(String encoded) {
      // Same position-based XOR scheme as the other classes, using this class's own five masks.
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 5) {
         case 0:
            mask = 40;
            break;
         case 1:
            mask = 8;
            break;
         case 2:
            mask = 66;
            break;
         case 3:
            mask = 105;
            break;
         default:
            mask = 79;
            break;
         }
         chars[pos] = (char) (chars[pos] ^ mask);
      }
      return new String(chars).intern();
   }

}
