/*
 * Starts one SymbolWorker thread per given symbol, all with the same interval, after storing the
 * symbols in a static field and setting PriceMath.enabled.
 */
package zenvolio.quotes;

public class SymbolLauncher {
   static String[] symbols;
   static double timeout;

   public static void launchForSymbols(double interval, String... symbols) {
      int guard = PriceMath.flowGuard;
      // Each call replaces the stored array; with no symbols, only the two static fields change.
      SymbolLauncher.symbols = symbols;
      PriceMath.enabled = true;
      String[] list;
      int length = (list = SymbolLauncher.symbols).length;
      int index = 0;
      int checkBound;
      if(guard != 0) {
         checkBound = 0;
      } else {
         checkBound = 1;
      }

      while(true) {
         if(checkBound != 0) {
            if(index >= length) {
               return;
            }

            checkBound = 0;
            continue;
         }

         String symbol = list[index];
         // Threads start in array order, and the method returns without waiting for any of them.
         new SymbolWorker(interval, symbol).start();
         ++index;
         checkBound = 1;
      }
   }
}
