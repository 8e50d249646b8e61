/*
 * Spinner model whose value is a formula string paired with a numeric value, carried as
 * FormAndValue. Construction trims the formula, clamps the value into the limits and fixes a step
 * size, either passed in or derived from a SecurityDefinition's minimum price increment.
 * getNextValue and getPreviousValue both go through stepValue, which reads the current text as a
 * plain number, an integer count matched by signedPattern, or a formula with a trailing decimal
 * matched by suffixPattern, steps that part and rebuilds the text with formatValue. setValue
 * funnels into setFormulaAndValue, which fires a change event only when text or value differs. The
 * three regex patterns are static and compiled by the first constructor from the msg table filled
 * in the static initializer.
 */
package synevio.spinners.models;

import synevio.guiBuilder.PriceSpinnerModel;
import synevio.spinners.editors.FormulaFormatter;
import synevio.types.Defs;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.FormAndValue;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.PriceParam;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenvolio.fast.ChartContext;

public class FormulaSpinnerModel extends PriceSpinnerModel implements Serializable {
   private static final long serialVersionUID = 1L;
   public static final BigDecimal defaultIncrement = PriceParam.DefaultIncr;
   /**
    * Formula as last stored, always trimmed; compared with FormulaFormatter.invalidText to tell an
    * empty model.
    */
   private String text;
   /**
    * May hold Defs.INVALID_BIG_DECIMAL, which clamp leaves unbounded and stepValue leaves
    * unstepped.
    */
   private BigDecimal numericValue;
   private BigDecimal minValue;
   private BigDecimal maxValue;
   private boolean wrapping;
   /**
    * Set from showCredit; when true, a plain-number text is stepped by whole units and formatted
    * in formatValue's useCredit form.
    */
   private boolean signed;
   /**
    * Shared by every instance; the first model built compiles them, and later ones find
    * signedPattern non-null and skip.
    */
   public static Pattern signedPattern;
   public static Pattern suffixPattern;
   public static Pattern plainPattern;
   private static final String[] msg;
   
   private void initPatterns() {
      boolean suppressed = SignalIndicator.suppressed;
      Pattern pattern = signedPattern;
      if (!suppressed) {
         if (pattern != null) {
            return;
         }
         // Flag 2 is Pattern.CASE_INSENSITIVE, so the signed and suffix patterns ignore case while
         // plainPattern does not.
         signedPattern = Pattern.compile(msg[4], 2);
         suffixPattern = Pattern.compile(msg[5], 2);
         pattern = Pattern.compile(msg[3]);
      }

      plainPattern = pattern;
   }

   /**
    * Without a security definition the default increment is used. Otherwise the formula is parsed
    * as a decimal: a number asks the definition for the increment at that price, while null or
    * INVALID_BIG_DECIMAL falls back to its price-independent minimum.
    */
   private static BigDecimal computeIncrement(FormAndValue fav, SecurityDefinition sd) {
      boolean suppressed = SignalIndicator.suppressed;
      if (sd == null) {
         return defaultIncrement;
      } else {
         BigDecimal base = FormulaFormatter.parseDecimal(fav.formula);
         if (suppressed) {
            return base;
         }
         return base == null || base.compareTo(Defs.INVALID_BIG_DECIMAL) == 0 ? sd.getMinPriceIncrement() : sd.getMinPriceIncrement(base);
      }
   }

   public FormulaSpinnerModel(FormAndValue fav, BigDecimal min, BigDecimal max, BigDecimal incr, boolean wrapping) {
      super();
      boolean suppressed = SignalIndicator.suppressed;
      this.initPatterns();
      if (!suppressed) {
         if (incr == null) {
            incr = defaultIncrement;
         }
      }

      if (fav.formula == null) {
         throw new IllegalArgumentException(msg[7]);
      } else {
         // Cleared here; the six-argument constructor assigns it after delegating, overriding this
         // value.
         this.securityDefinition = null;
         this.setMinIncrement(incr);
         this.text = fav.formula.trim();
         this.minValue = min;
         this.maxValue = max;
         this.wrapping = wrapping;
         this.signed = false;
         // clamp pulls an out-of-range value to the nearest limit, so the check below fails only
         // with inverted limits: with min 5, max 3 and value 4, clamp returns 5 and
         // max.compareTo(5) < 0 throws.
         this.numericValue = this.clamp(fav.valueBD());
         if (suppressed || this.numericValue.compareTo(Defs.INVALID_BIG_DECIMAL) == 0 || (min == null || min.compareTo(this.numericValue) <= 0) && (max == null || max.compareTo(this.numericValue) >= 0)) {
            if (!suppressed) {
               return;
            }

            ChartContext.pending = !ChartContext.pending;
         } else {
            throw new IllegalArgumentException(msg[6]);
         }
      }
   }

   public FormulaSpinnerModel(FormAndValue fav, BigDecimal min, BigDecimal max, SecurityDefinition sd, boolean wrapping, boolean showCredit) {
      // The increment is computed from the formula's price before delegation; securityDefinition
      // and signed are set afterwards, replacing the null and false written by the other
      // constructor.
      this(fav, min, max, computeIncrement(fav, sd), wrapping);
      this.securityDefinition = sd;
      this.signed = showCredit;
   }

   /**
    * stepValue returns null for an empty model, so it has no next or previous value.
    */
   public boolean isEmpty() {
      return this.text.equals(FormulaFormatter.invalidText);
   }

   // Builds the formula and value one step up (steps == 1) or down from the current text.
   private FormAndValue stepValue(int steps) {
      boolean suppressed = SignalIndicator.suppressed;
      if (!this.isEmpty()) {
         Matcher match = signedPattern.matcher(this.text);
         BigDecimal amount = FormulaFormatter.parseDecimal(this.text);
         String baseFormula = this.text;
         // number selects unit stepping: 1 adds the steps count itself and formats in credit form,
         // 0 steps by the minimum increment. A plain number keeps the signed flag's choice.
         int number = this.signed ? 1 : 0;
         boolean resolved = false;
         int state = amount.compareTo(Defs.INVALID_BIG_DECIMAL);
         if (!suppressed) {
            if (state != 0) {
               // the text is a plain number, so only the number is stepped
               baseFormula = "";
               resolved = true;
            } else {
               // state becomes 1 only when signedPattern matches the whole text.
               state = match.matches() ? 1 : 0;
            }
         }

         if (!resolved) {
            if (state != 0) {
               int start = match.start(1);
               // The count is used when group 1 took part or group 2 starts the text;
               // Integer.valueOf throws NumberFormatException if group 2 is not an int in range,
               // and the count is negated when group 1 matched empty.
               if (suppressed || start != -1 || match.start(2) == 0) {
                  int groupStart = match.start(1);
                  if (!suppressed) {
                     int count = Integer.valueOf(match.group(2));
                     if (groupStart != -1 && match.group(1).equals("")) {
                        count = -count;
                     }

                     amount = BigDecimal.valueOf(count);
                     groupStart = match.start(1);
                  }

                  if (groupStart == -1) {
                     baseFormula = "";
                  } else {
                     // Everything before group 1 becomes the base formula; without group 1 the
                     // count stands alone.
                     baseFormula = this.text.substring(0, match.start(1)).trim();
                  }

                  if (suppressed) {
                     baseFormula = "";
                  }

                  number = 1;
                  resolved = !suppressed;
               }
            }

            if (!resolved) {
               // A suffixPattern match with a non-empty group 2 takes that decimal as the amount,
               // negated when group 1 is empty. Anything else steps from zero with the whole text
               // as base, so base X with increment 0.05 stepped up becomes X followed by a space
               // and the formatted 0.05.
               Matcher suffixMatch = suffixPattern.matcher(this.text);
               boolean found = suffixMatch.matches();
               if (!suppressed && found && suffixMatch.start(2) != suffixMatch.end(2)) {
                  amount = new BigDecimal(suffixMatch.group(2));
                  if (suffixMatch.group(1).equals("")) {
                     amount = amount.negate();
                  }

                  baseFormula = this.text.substring(0, suffixMatch.start(1)).trim();
                  number = 0;
               } else {
                  if (suppressed) {
                     number = found ? 1 : 0;
                  }

                  amount = BigDecimal.ZERO;
               }
            }
         }

         // Otherwise the increment is added when steps is 1 and subtracted for any other value.
         if (!suppressed && number != 0) {
            amount = amount.add(BigDecimal.valueOf(steps));
         } else if ((suppressed ? number : steps) == 1) {
            amount = amount.add(this.getMinIncrement());
         } else {
            amount = amount.subtract(this.getMinIncrement());
         }

         // A zero amount drops the suffix: the base formula is kept, or when there is none it
         // becomes msg[10] for a unit count and empty otherwise.
         if (!suppressed && amount.signum() == 0) {
            if (baseFormula.equals("")) {
               if (number != 0) {
                  baseFormula = msg[10];
               } else {
                  baseFormula = "";
               }
            }
         } else {
            if (suppressed) {
               if (amount.signum() != 0) {
                  baseFormula = msg[10];
               }

               baseFormula = "";
            }

            // With no base, the formatted amount minus its first two characters becomes the whole
            // text; with a base, it is appended after one space.
            String suffix = this.formatValue(amount, number != 0);
            if (!suppressed && baseFormula.equals("")) {
               baseFormula = suffix;
               if (baseFormula.charAt(0) == '+') {
                  baseFormula = baseFormula.substring(2);
               } else {
                  baseFormula = "" + baseFormula.substring(2);
               }
            } else {
               if (suppressed) {
                  baseFormula = "" + baseFormula.substring(2);
               }

               if (plainPattern.matcher(baseFormula).matches()) {
                  baseFormula = "" + baseFormula + "";
               }

               baseFormula = baseFormula + " " + suffix;
            }
         }

         // The new value is a simple-number result parsed directly; for any other formula the
         // current value moves by one increment in the step's direction, and INVALID_BIG_DECIMAL
         // stays as is.
         BigDecimal value = this.numericValue;
         boolean simple = Formula.isSimpleNumber(baseFormula);
         if (!suppressed && simple) {
            // clamp returns its argument when in range and the limit object itself when not, so
            // the identity test below detects clamping.
            value = FormulaFormatter.parseDecimal(baseFormula);
            // a number outside the limits gives no next value
            if (value != null && value != this.clamp(value)) {
               return null;
            }
         } else if (suppressed || value.compareTo(Defs.INVALID_BIG_DECIMAL) != 0) {
            if ((suppressed ? (simple ? 1 : 0) : steps) == 1) {
               value = value.add(this.getMinIncrement());
            } else {
               value = value.subtract(this.getMinIncrement());
            }
         }

         return new FormAndValue(baseFormula, value);
      } else {
         return null;
      }
   }

   /**
    * Credit form prefixes msg[0] for negatives and msg[2] otherwise, writes the magnitude with its
    * scale kept and appends msg[1]. The plain form strips trailing zeros first and omits msg[1],
    * so -1.50 gives msg[0] followed by 1.5.
    */
   public String formatValue(BigDecimal value, boolean useCredit) {
      boolean suppressed = SignalIndicator.suppressed;
      String prefix;
      if (!suppressed) {
         if (useCredit) {
            if (value.signum() < 0) {
               prefix = msg[0];
            } else {
               prefix = msg[2];
            }

            return prefix + (value.signum() < 0 ? value.negate() : value).toPlainString() + msg[1];
         }

         value = value.stripTrailingZeros();
      }

      if (value.signum() < 0) {
         prefix = msg[0];
      } else {
         prefix = msg[2];
      }

      return prefix + (!suppressed && value.signum() < 0 ? value.negate() : value).toPlainString();
   }

   @Override
   public Object getNextValue() {
      // Null means the model is empty or the stepped number left the limits.
      return this.stepValue(1);
   }

   @Override
   public Object getPreviousValue() {
      return this.stepValue(-1);
   }

   public String getText() {
      return this.text;
   }

   @Override
   public FormAndValue getValue() {
      // A new pair is built on each call; its String and BigDecimal are immutable, so callers
      // cannot change the model through it.
      return new FormAndValue(this.text, this.numericValue);
   }

   @Override
   public void setValue(Object newValue) {
      boolean suppressed = SignalIndicator.suppressed;
      if (!suppressed) {
         if (newValue instanceof FormAndValue) {
            FormAndValue fav = (FormAndValue)newValue;
            this.setFormulaAndValue(fav.formula, fav.value);
         } else if (newValue instanceof String) {
            String formula = ((String)newValue).trim();
            BigDecimal val = FormulaFormatter.parseDecimal(formula);
            this.setFormulaAndValue(formula, val);
         } else {
            assert false;
         }
      } else if (!(newValue instanceof FormAndValue)) {
         throw new AssertionError();
      }

   }

   /**
    * A null formula is rejected, and the value must be a BigDecimal, Long or Integer. The text is
    * replaced before the value's type is checked.
    */
   public void setFormulaAndValue(String newFormula, Object newValue) {
      boolean suppressed = SignalIndicator.suppressed;
      String oldText = newFormula;
      if (!suppressed) {
         if (newFormula == null) {
            throw new IllegalArgumentException(msg[9]);
         }

         oldText = this.text;
      }

      BigDecimal oldValue = this.numericValue;
      this.text = newFormula.trim();
      boolean isDecimal = newValue instanceof BigDecimal;
      if (!suppressed) {
         if (isDecimal) {
            this.numericValue = (BigDecimal)newValue;
         } else if (newValue instanceof Long) {
            this.numericValue = BigDecimal.valueOf(((Long)newValue).longValue());
         } else if (newValue instanceof Integer) {
            this.numericValue = BigDecimal.valueOf(((Integer)newValue).intValue());
         } else {
            throw new IllegalArgumentException(msg[8]);
         }
      } else {
         if (isDecimal) {
            this.numericValue = BigDecimal.valueOf(((Integer)newValue).intValue());
         }

         throw new IllegalArgumentException(msg[8]);
      }

      // compareTo ignores scale, so going from 1.0 to 1.00 with the same text fires nothing.
      if (oldValue.compareTo(this.numericValue) != 0 || !oldText.equals(this.text)) {
         this.fireStateChanged();
      }

      if (!ChartContext.pending) {
         return;
      }

      SignalIndicator.suppressed = !suppressed;
   }

   /**
    * INVALID_BIG_DECIMAL passes through unbounded. With limits 1 and 10, 12 returns the maxValue
    * instance and 7 returns its own argument.
    */
   public BigDecimal clamp(BigDecimal value) {
      boolean suppressed = SignalIndicator.suppressed;
      if (suppressed) {
         return value;
      }

      if (value.compareTo(Defs.INVALID_BIG_DECIMAL) != 0) {
         if (value.compareTo(this.minValue) < 0) {
            return this.minValue;
         }

         if (value.compareTo(this.maxValue) > 0) {
            return this.maxValue;
         }
      }

      return value;
   }

   public boolean getWrapping() {
      return this.wrapping;
   }

   public void setWrapping(boolean wrapping) {
      boolean suppressed = SignalIndicator.suppressed;
      if (!suppressed) {
         // The change event fires only when the flag actually changes.
         if (wrapping == this.wrapping) {
            return;
         }

         this.wrapping = wrapping;
      }

      this.fireStateChanged();
   }

   // Decodes the message and pattern table.
   private static String[] decodeStrings() {
      String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", ""};
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            char key;
            switch (pos % 5) {
            case 0:
               key = '`';
               break;
            case 1:
               key = 'G';
               break;
            case 2:
               key = 25;
               break;
            case 3:
               key = '~';
               break;
            default:
               key = '[';
            }

            // The key is chosen by pos % 5, so the same five keys cycle through every string;
            // results are interned.
            chars[pos] = (char)(chars[pos] ^ key);
         }

         encoded[index] = (new String(chars)).intern();
      }

      return encoded;
   }

   static {
      // Must run before any constructor, because initPatterns compiles entries 3 to 5 and the
      // exception messages come from this table.
      msg = decodeStrings();
   }
}
