/*
 * Marks pivot points on a source series. A helper indicator (indicatorBuffer) is fed from the
 * source, and each time its value crosses zero the source is searched near the bar one period
 * back. An upward crossing searches for the lowest value there and a downward crossing for the
 * highest. The pivot's bar index lives in an IntState and is carried forward until the next
 * crossing. registerPlots declares the two parameters that initialize reads, and initialize must
 * run before accept and evaluate. accept seeds each state with -1, meaning no pivot yet, and
 * evaluate turns the distance to the pivot into a cached weight row passed to applyWeights.
 */
package zenvolio.indicator;

import java.util.List;

import zenvolio.quotes.IndicatorCallback;

public class PivotIndicator extends Indicator {
   /**
    * Keys filled by the static block; index 4 is the numeric parameter truncated into period and
    * index 3 is the series parameter fetched as levelLine.
    */
   private static final String[] stringTable;
   /**
    * Weight rows indexed by distance slot, shared by every instance and filled lazily in evaluate;
    * the static block allocates 200 slots and evaluate caps the slot at 199.
    */
   protected static double[][] cache;
   /**
    * Helper indicator whose previous and current values are tested for zero crossings in evaluate.
    */
   public DerivIndicator indicatorBuffer;
   /**
    * Source series searched for pivots; it is null until initialize runs, which is why accept and
    * collectQuotes check it.
    */
   public Indicator levelLine;
   /**
    * Look-back in bars, truncated from a double parameter; it sets both how far back the pivot
    * search is centred and, through period / 3, how wide it is.
    */
   public int period;

   /**
    * The helper is created here with the same id, so it already exists when initialize sets its
    * parameters.
    */
   public PivotIndicator(String id) {
      super(id, "", "");
      this.indicatorBuffer = new DerivIndicator(id);
   }

   @Override
   public void registerPlots(ParameterSet sink) {
      String group = this.getId();
      // Declares the numeric parameter under the key that initialize later truncates into lookback
      // and period.
      sink.add(new StartTargetIndicator(null, group, stringTable[4], stringTable[7], 3.0D, 21.0D, 7.0D, 1.6666666666666667D, true));
      // Declares the series parameter under the key that initialize fetches as levelLine.
      sink.add(new LevelSeries(null, group, stringTable[3], stringTable[6], 3, Indicator.class));
      super.registerPlots(sink);
   }

   @Override
   public void initialize() {
      // The same key is read again two lines down, so lookback and period always hold the same
      // value.
      int lookback = (int)this.getDouble(stringTable[4]);
      this.levelLine = this.getIndicator(stringTable[3]);
      this.period = (int)this.getDouble(stringTable[4]);
      // The helper receives the look-back, the source series, and the fixed values 0.0 and 1.0
      // under their keys.
      this.indicatorBuffer.setParam(stringTable[2], lookback);
      this.indicatorBuffer.setParam(stringTable[5], this.levelLine);
      this.indicatorBuffer.setParam(stringTable[0], 0.0D);
      this.indicatorBuffer.setParam(stringTable[1], 1.0D);
      // Both are registered as left children, the source first and then the helper whose values
      // evaluate reads.
      this.leftChildren.add(this.levelLine);
      this.leftChildren.add(this.indicatorBuffer);
      this.setSourceOffset(this.levelLine, 1);
   }

   // true when the previous value is negative and the current one is not
   public static boolean crossesFromNegative(double previous, double current) {
      int guard = Indicator.controlFlag;
      // Only a negative previous value goes on to test current; for example (-0.5, 0.0) gives
      // true, while (0.0, 1.0) and (-0.5, -0.1) fall through to false.
      int sign = previous < 0.0D ? -1 : previous == 0.0D ? 0 : 1;
      if(guard == 0) {
         if(sign < 0) {
            sign = current > 0.0D ? 1 : current == 0.0D ? 0 : -1;
            if(guard != 0) {
               return (sign & 1) != 0;
            }

            if(sign >= 0) {
               return true;
            }
         }

         sign = 0;
      }

      return (sign & 1) != 0;
   }

   @Override
   public IndicatorState createState() {
      return new IntState();
   }

   /**
    * Scans bars center - radius through center + radius inclusive and returns the index of the
    * lowest value when findLowest is set, else the highest. The center's own value seeds the
    * extreme, so center is returned unless another bar beats it strictly. Example: center 43 and
    * radius 2 check bars 41 to 45.
    */
   public static int findExtremeIndex(Indicator source, int center, int radius, boolean findLowest) {
      int guard = Indicator.controlFlag;
      double extreme = source.valueAt(center);
      int extremeIndex = center;
      int index = center - radius;
      int checkBound;
      if(guard != 0) {
         checkBound = 0;
      } else {
         checkBound = 1;
      }

      while(true) {
         int current;
         if(checkBound != 0) {
            if(index <= center + radius) {
               checkBound = 0;
               continue;
            }

            current = extremeIndex;
            if(guard == 0) {
               return current;
            }
         } else {
            current = index;
         }

         skip: {
            // The center bar already seeded the extreme, so it is not compared again.
            if(current != center || guard != 0) {
               double value = source.valueAt(index);
               int state = value > -8.7654231E8D ? 1 : value == -8.7654231E8D ? 0 : -1;
               if(guard == 0) {
                  // values equal to the sentinel are skipped
                  if(state == 0 && guard == 0) {
                     break skip;
                  }

                  // From here state only selects the branch: nonzero searches for a lower value,
                  // zero for a higher one.
                  state = findLowest ? 1 : 0;
               }

               if(guard == 0) {
                  if(state != 0) {
                     // Only a strictly lower value replaces the extreme, so among equal lows the
                     // index met first (center counting first) is kept.
                     int order = value < extreme ? -1 : value == extreme ? 0 : 1;
                     if(guard == 0) {
                        if(order >= 0) {
                           break skip;
                        }

                        extreme = value;
                        order = index;
                     }

                     extremeIndex = order;
                     if(guard == 0) {
                        break skip;
                     }
                  }

                  // The highest-value search likewise moves only on a strictly greater value.
                  state = value > extreme ? 1 : value == extreme ? 0 : -1;
               }

               if(guard == 0) {
                  if(state > 0) {
                     extreme = value;
                     state = index;
                     extremeIndex = state;
                  }
               } else {
                  extremeIndex = state;
               }
            }
         }

         ++index;
         checkBound = 1;
      }
   }

   /**
    * Seeds a new state. With a positive period and a source set, it asks hasEnoughData (depth 2 on
    * the helper); on success it marks the state with -1 (no pivot yet) and returns true, otherwise
    * false. When period or source is missing, it stamps next.time with level and returns false.
    */
   @Override
   public boolean accept(IndicatorState previous, IndicatorState next, double level) {
      int guard = Indicator.controlFlag;
      int periodValue = this.period;
      if(guard == 0) {
         noSource: {
            if(periodValue > 0) {
               PivotIndicator self = this;
               if(guard == 0) {
                  if(self.levelLine == null) {
                     break noSource;
                  }

                  self = this;
               }

               boolean evaluated = self.hasEnoughData(previous, next, level, this.indicatorBuffer, 2);
               if(guard == 0) {
                  if(evaluated) {
                     ((IntState)next).value = -1;
                     return true;
                  }

                  evaluated = false;
               }

               return evaluated;
            }
         }

         next.time = level;
         periodValue = 0;
      }

      return (periodValue & 1) != 0;
   }

   @Override
   public boolean evaluate(IndicatorState previous, IndicatorState next, double level) {
      int guard = Indicator.controlFlag;
      IntState previousState = (IntState)previous;
      IntState nextState = (IntState)next;
      // Reads the helper's sample at the state's index into this.sample; the returned flag is
      // passed back only on the early exit below.
      boolean loaded = this.indicatorBuffer.readSample(nextState.index, this.sample);
      // Maps the sample's time to a bar index on the source series, which anchors both the search
      // window and the distance.
      int barIndex = this.levelLine.timeline().indexOf(this.sample.time);
      double lastBufferValue = this.indicatorBuffer.valueAt(nextState.index - 1);
      // Upward crossing: the last value is negative and the new one is zero or above.
      boolean crossedUp = crossesFromNegative(lastBufferValue, this.sample.value);
      // Negating both values turns the same test into a downward crossing: the last value is
      // positive and the new one is zero or below.
      boolean crossedAgain = crossesFromNegative(-lastBufferValue, -this.sample.value);
      pivot: {
         if(guard == 0) {
            if(!crossedUp && !crossedAgain) {
               // Without a crossing the pivot found earlier is kept, and that pivot may still be
               // -1.
               nextState.value = previousState.value;
               break pivot;
            }

            // Searches the window centred period bars back with radius period / 3, for the low
            // after an upward crossing and the high after a downward one; with period 7 at bar 50,
            // bars 41 to 45 are scanned.
            nextState.value = findExtremeIndex(this.levelLine, barIndex - this.period, this.period / 3, crossedUp);
         }

         if(guard != 0) {
            nextState.value = previousState.value;
         }
      }

      int span = nextState.value;
      int offset = -1;
      if(guard == 0) {
         // While no pivot exists (-1), nothing is applied and the state index is not advanced.
         if(span == offset) {
            return loaded;
         }

         // The distance from pivot to current bar, plus one, picks the weight row; a pivot at 41
         // with bar 50 gives slot 10.
         span = barIndex - nextState.value;
         offset = 1;
      }

      int slot = span + offset;
      int capped = slot;
      int length = cache.length;
      if(guard == 0) {
         // Distances past the table's end all share the last row, index 199.
         if(capped >= length) {
            capped = cache.length;
            length = 1;
            slot = capped - length;
         }
      } else {
         slot = capped - length;
      }

      double[] weights = cache[slot];
      if(guard == 0) {
         // Each row is built on first use from its slot and this instance's period, then reused by
         // every instance that hits the same slot.
         if(weights == null) {
            cache[slot] = IndicatorWeights.blendWeights(slot, 0, null, null, true, this.period, 1.0D);
         }

         weights = cache[slot];
      }

      // Applies the chosen row to nextState against the source at the current bar, then moves the
      // state index one past the previous state's.
      applyWeights(nextState, this.levelLine, barIndex, weights, slot, 0, false, false);
      nextState.index = previousState.index + 1;
      return true;
   }

   /**
    * Forwards the callback list to the source series, or does nothing while no source has been
    * set.
    */
   @Override
   public void collectQuotes(List<IndicatorCallback> callbacks) {
      Indicator source = this.levelLine;
      if(Indicator.controlFlag == 0) {
         if(source == null) {
            return;
         }

         source = this.levelLine;
      }

      source.collectQuotes(callbacks);
   }

   // decodes the string table
   static {
      // Eight entries are produced in a fixed chain: step -1 fills slot 0, each later step fills
      // the next slot, and step 6 fills slot 7, publishes the table and allocates the 200-slot
      // cache.
      String[] table = new String[8];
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
                  // Each character is XORed with one of five keys, chosen by its index modulo 5.
                  switch(position % 5) {
                  case 0:
                     key = 102;
                     break;
                  case 1:
                     key = 48;
                     break;
                  case 2:
                     key = 68;
                     break;
                  case 3:
                     key = 31;
                     break;
                  default:
                     key = 123;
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
                  target = table;
                  slot = 2;
                  encoded = "";
                  step = 1;
                  continue decode;
               case 1:
                  target[slot] = value;
                  target = table;
                  slot = 3;
                  encoded = "";
                  step = 2;
                  continue decode;
               case 2:
                  target[slot] = value;
                  target = table;
                  slot = 4;
                  encoded = "";
                  step = 3;
                  continue decode;
               case 3:
                  target[slot] = value;
                  target = table;
                  slot = 5;
                  encoded = "";
                  step = 4;
                  continue decode;
               case 4:
                  target[slot] = value;
                  target = table;
                  slot = 6;
                  encoded = "";
                  step = 5;
                  continue decode;
               case 5:
                  target[slot] = value;
                  target = table;
                  slot = 7;
                  encoded = "";
                  step = 6;
                  continue decode;
               case 6:
                  target[slot] = value;
                  stringTable = table;
                  cache = new double[200][];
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
