/*
 * Holds a price as a BigDecimal for a spinner, kept within an optional minimum and maximum, and
 * steps it by a price increment. The constructors check the value against the bounds unless the
 * static skipChecks flag is set, and take the increment either directly or from a security
 * definition. getNextValue and getPreviousValue both go through computeSteppedValue, which first
 * seeds a value still equal to the invalid marker from quote data, then returns null for any step
 * that leaves the bounds. setValue clamps instead of rejecting, and notifies listeners only on a
 * real change.
 */
package synevio.spinners.models;

import synevio.Lorritix;
import synevio.guiBuilder.IncrementSpinnerModel;
import synevio.types.Defs;
import synevio.types.account.AccountPositions;
import synevio.types.quotes.QuoteTrack;
import synevio.types.trading.SecurityDefinition;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceSpinnerModel extends IncrementSpinnerModel implements Serializable {

   private static final long serialVersionUID = 1L;
   private BigDecimal value;
   private BigDecimal minimum;
   private BigDecimal maximum;
   /**
    * Texts used for the exception messages at indexes 0 to 3; index 4 supplies the default
    * increment text.
    */
   private static final String[] messages = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };
   /**
    * Null when the text is empty; otherwise it is parsed at class load, and non-numeric text would
    * throw NumberFormatException there.
    */
   public static final BigDecimal defaultValue = messages[4].isEmpty() ? null : new BigDecimal(messages[4]);

   /**
    * Static, so it affects every instance at once; when true, the constructors and setValue skip
    * their null and range checks, though setValue still clamps.
    */
   public static boolean skipChecks;

   // XOR-decodes an obfuscated string literal
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 84;
               break;
            case 1:
               key = 115;
               break;
            case 2:
               key = 123;
               break;
            case 3:
               key = 72;
               break;
            default:
               key = 51;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public PriceSpinnerModel(
      BigDecimal value,
      BigDecimal minimum,
      BigDecimal maximum,
      BigDecimal minIncrement) {

      if (!skipChecks) {
         if (value == null) {
            throw new IllegalArgumentException(messages[0]);
         }
      }

      if (!skipChecks) {
         // A value equal to the invalid marker passes the range test; for example, minimum 1,
         // maximum 5 and value 7 throws, while the marker is accepted.
         if ((value.compareTo(Defs.INVALID_BIG_DECIMAL) != 0)
            && (((minimum != null) && (minimum.compareTo(value) > 0))
            || ((maximum != null) && (maximum.compareTo(value) < 0)))) {
            throw new IllegalArgumentException(messages[1]);
         }
      }
      this.securityDefinition = null;
      setMinIncrement(minIncrement);
      this.value = value;
      this.minimum = minimum;
      this.maximum = maximum;
   }

   public PriceSpinnerModel(
      BigDecimal value,
      BigDecimal minimum,
      BigDecimal maximum,
      SecurityDefinition securityDefinition) {

      if (!skipChecks) {
         if (value == null) {
            throw new IllegalArgumentException(messages[0]);
         }
      }

      if (!skipChecks) {
         if ((value.compareTo(Defs.INVALID_BIG_DECIMAL) != 0)
            && (((minimum != null) && (minimum.compareTo(value) > 0))
            || ((maximum != null) && (maximum.compareTo(value) < 0)))) {
            throw new IllegalArgumentException(messages[1]);
         }
      }

      this.securityDefinition = securityDefinition;
      this.value = value;
      this.minimum = minimum;
      this.maximum = maximum;
      if (securityDefinition != null) {
         // The increment is looked up at the starting price, so a security whose increment depends
         // on price level gets the one valid at that value.
         BigDecimal minincr = securityDefinition.getMinPriceIncrement(value);
         setMinIncrement(minincr);
      } else {
         setMinIncrement(defaultValue);   // no security definition: use the class default increment
      }
   }

   /**
    * Only the sign of i matters: it selects the neighbouring price one increment up or down, and
    * the increment valid at that neighbour becomes the step. The amount itself comes from the base
    * class.
    */
   public BigDecimal stepValue(int i) {
      if (securityDefinition != null) {
         BigDecimal tick = BigDecimal.ZERO;
         if (i > 0) {
            tick = value.add(securityDefinition.getMinPriceIncrement(value));
         } else {
            tick = value.subtract(securityDefinition.getMinPriceIncrement(value));
         }
         setMinIncrement(securityDefinition.getMinPriceIncrement(tick));
      }

      return computeIncrementFree();   // use default method from base class
   }

   private BigDecimal computeSteppedValue(int direction) {
      BigDecimal candidate;

      // The marker means no price yet, so a starting point is needed before stepping: the last
      // trade, else ask, else bid.
      if (value.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) {
         if (securityDefinition != null) {
            AccountPositions.initQuoteTracker(Lorritix.client);
            QuoteTrack qt = AccountPositions.getQuoteTrack(securityDefinition.getExchSym());
            if (value.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) {
               if (qt != null) {
                  if (qt.getLast() != null) {
                     value = qt.getLast().value;
                  } else {
                     if (qt.getAsk() != null) {
                        value = qt.getAsk();
                     } else {
                        if (qt.getBid() != null) {
                           value = qt.getBid();
                        }
                     }
                  }
               }
            }

            if (value == null) {
               value = minimum;
            }
         } else {
            // Without a security definition the seed is the increment itself, which the
            // subtraction below turns into zero.
            value = minIncrement;
         }
         // Moves the seed down one minimum increment before the step is added.
         value = value.subtract(minIncrement);
      }

      // direction is 1 or -1, so the step is added for next and subtracted for previous.
      candidate = value.add(stepValue(direction).multiply(BigDecimal.valueOf(direction)));

      // Returning null rather than clamping tells the spinner there is no further value in that
      // direction.
      if ((maximum != null) && (maximum.compareTo(candidate) < 0)) {
         return null;
      }
      if ((minimum != null) && (minimum.compareTo(candidate) > 0)) {
         return null;
      }

      return candidate;
   }

   @Override
   public Object getNextValue() {
      return computeSteppedValue(1);
   }

   @Override
   public Object getPreviousValue() {
      return computeSteppedValue(-1);
   }

   @Override
   public BigDecimal getValue() {
      return value;
   }

   public BigDecimal getCurrentValue() {
      return value;
   }

   @Override
   public void setValue(Object newValue) {

      if (!skipChecks) {
         if (newValue == null) {
            throw new IllegalArgumentException(messages[2]);
         }
      }

      BigDecimal v;

      if (newValue instanceof String) {
         // Non-numeric text makes the BigDecimal constructor throw NumberFormatException before
         // any state changes.
         v = new BigDecimal((String) newValue);
      } else {
         if (newValue instanceof BigDecimal) {
            v = (BigDecimal) newValue;
         } else {
            throw new IllegalArgumentException(messages[3]);
         }
      }

      // The invalid marker skips clamping so it can be stored as "no price"; for example, minimum
      // 1 and maximum 5 turn 7 into 5.
      if (v.compareTo(Defs.INVALID_BIG_DECIMAL) != 0) {
         if (minimum != null && v.compareTo(minimum) < 0) {
            v = minimum;
         }

         if (maximum != null && v.compareTo(maximum) > 0) {
            v = maximum;
         }
      }

      // compareTo ignores scale, so setting 2.00 over 2.0 changes nothing and fires no event.
      if (v.compareTo(this.value) != 0) {
         this.value = v;
         fireStateChanged();
      }
   }
}
