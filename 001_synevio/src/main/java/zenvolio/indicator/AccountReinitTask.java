/*
 * Runnable that writes a fixed message at info level through the Lorritix logger, then asks its
 * owning AccountPositionsIndicator to reinitialize its account positions. The owner is captured at
 * construction, but its accountPositions field is read fresh on every run. The task can therefore
 * be created before that field is set; while the field is still null, a run writes only the log
 * line.
 */
package zenvolio.indicator;

import synevio.Lorritix;

class AccountReinitTask implements Runnable {
   final AccountPositionsIndicator owner;
   /**
    * Filled once by the static block below, which runs before any instance can exist, so run
    * always has a message to write.
    */
   private static final String logMessage;

   AccountReinitTask(AccountPositionsIndicator owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      Lorritix.getLogger().info(logMessage);
      if(this.owner.accountPositions != null) {
         this.owner.accountPositions.reinitializeAccount();
      }

   }

   // decodes the log message
   static {
      // Each character is XORed with one of five keys, chosen by the character's index modulo 5,
      // and the finished string is interned.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int position = 0;
      int limit = length;
      char[] buffer = chars;
      int ready;
      if(length == 1) {
         ready = 0;
      } else {
         ready = 1;
      }

      while(true) {
         if(ready == 0) {
            char[] work = buffer;
            int at = position;
            while(true) {
               char ch = work[at];
               int key;
               switch(position % 5) {
               case 0:
                  key = 124;
                  break;
               case 1:
                  key = 16;
                  break;
               case 2:
                  key = 12;
                  break;
               case 3:
                  key = 38;
                  break;
               default:
                  key = 26;
                  break;
               }

               work[at] = (char)(ch ^ key);
               ++position;
               if(limit != 0) {
                  break;
               }

               work = buffer;
               at = limit;
            }

            ready = 1;
            continue;
         }

         if(limit <= position) {
            String decoded = new String(buffer).intern();
            logMessage = decoded;
            break;
         }

         ready = 0;
      }
   }
}
