/*
 * Background thread that brings an Instrument up to date for one Timeframe and reports the loaded
 * result to a listener. Preparation runs outside any lock: an optional session reset, then prepare
 * and refresh. Loading into the IndicatorContext and notifying the listener both happen while
 * holding the Instrument's monitor. Runs on the same Instrument therefore load and report one at a
 * time. The listener is notified through PriceMath.notifyListener only when the result has a
 * positive count, or, lacking that, a positive value.
 */
package zenvolio.quotes;

import zenvolio.indicator.Timeframe;

class IndicatorRunThread extends Thread {
   private final IndicatorCallback listener;
   /**
    * Filled by load, then printed and passed on through its state.
    */
   private final IndicatorContext result;
   private final Timeframe indicator;
   /**
    * Handed to load unchanged along with result.
    */
   private final double threshold;
   private final int timeSpan;
   final Instrument owner;
   /**
    * Two fragments filled by the static block; in the verbose line index 1 precedes the listener
    * and index 0 precedes the result state.
    */
   private static final String[] messages;

   IndicatorRunThread(Instrument owner, Timeframe indicator, int timeSpan, IndicatorContext result, double threshold, IndicatorCallback listener) {
      this.owner = owner;
      this.indicator = indicator;
      this.timeSpan = timeSpan;
      this.result = result;
      this.threshold = threshold;
      this.listener = listener;
   }

   @Override
   public void run() {
      int guard = PriceMath.flowGuard;
      IndicatorRunThread self = this;
      if(guard == 0) {
         // Only the ConstantTimePerBar timeframe can trigger the session reset; every path then
         // calls prepare before refresh.
         if(self.indicator == Timeframe.ConstantTimePerBar) {
            self = this;
            if(guard == 0) {
               // a day in milliseconds
               if(self.timeSpan >= 8.64E7D) {
                  this.owner.resetSessions();
               }

               this.owner.prepare();
               this.owner.refresh();
               self = this;
            }
         } else {
            this.owner.prepare();
            this.owner.refresh();
            self = this;
         }
      }

      // Holding the owner's monitor keeps load and the notification from interleaving with other
      // code synchronized on this Instrument; a listener that blocks here also stalls other runs
      // on it.
      synchronized(self.owner) {
         this.owner.load(this.result, this.threshold);
         // Instrument.verbose enables one console line with the listener and the loaded state.
         int flag = Instrument.verbose ? 1 : 0;
         report: {
            IndicatorRunThread current;
            if(guard == 0) {
               if(flag != 0) {
                  System.out.println(new StringBuilder(messages[1]).append(this.listener).append(messages[0]).append(this.result.state).toString());
               }

               current = this;
               if(guard != 0) {
                  PriceMath.notifyListener(current.listener, this.result.state, this.owner.quoteSource);
                  break report;
               }

               flag = current.result.state.count;
            }

            // Skipped only when count and value are both zero or below: count 0 with value 1.5 is
            // reported, count 0 with value 0 is not.
            if(flag <= 0) {
               current = this;
               if(guard != 0) {
                  PriceMath.notifyListener(current.listener, this.result.state, this.owner.quoteSource);
               } else if(current.result.state.value > 0.0D) {
                  current = this;
                  PriceMath.notifyListener(current.listener, this.result.state, this.owner.quoteSource);
               }
            } else {
               current = this;
               PriceMath.notifyListener(current.listener, this.result.state, this.owner.quoteSource);
            }
         }
      }
   }

   // decodes the message table
   static {
      // Decodes two entries, slot 0 then slot 1, then publishes the table; each character is XORed
      // with a key chosen by its index modulo 5.
      String[] table = new String[2];
      String[] target = table;
      int slot = 0;
      String encoded = "";
      int step = -1;
      decode: while(true) {
         int current = step;
         char[] chars = encoded.toCharArray();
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
                     key = 74;
                     break;
                  case 1:
                     key = 70;
                     break;
                  case 2:
                     key = 49;
                     break;
                  case 3:
                     key = 29;
                     break;
                  default:
                     key = 57;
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
               String value = new String(buffer).intern();
               switch(current) {
               case 0:
                  target[slot] = value;
                  messages = table;
                  break decode;
               default:
                  target[slot] = value;
                  target = table;
                  slot = 1;
                  encoded = "";
                  step = 0;
                  continue decode;
               }
            }

            ready = 0;
         }
      }
   }
}
