/*
 * Holds one strategy parameter whose value is a BigDecimal, along with a minimum, a maximum and a
 * step increment for spinner arrows. Values may arrive as text, BigDecimal, Double, Integer or
 * Long, and are converted to BigDecimal before they reach the base class. The increment can be
 * driven by a formula: getFormulasInto registers an UpdateIncrFormula with the actor, and each
 * result that formula produces is written back through setIncrement. getValuesToString and
 * setValuesFromString save and restore value, formula, bounds and increment as numbered
 * sub-values.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.Defs;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.StrategyActor;
import synevio.types.trading.strategy.StrategyEvent2;

import java.math.BigDecimal;

import javax.swing.JPopupMenu;

public class BigDecimalParam extends StrategyParam implements SpinnerSaavyParam 
	{
		/**
		 * Holds three decoded texts: index 0 is the default local name, index 1 the id returned by
		 * getParamId, and index 2 the text of the default increment.
		 */
		private static final String[]		TEXTS            = { decode(""), decode(""), decode("") };
		public static final String         fn_BDIncr        = decode("");
		/**
		 * Null when the third text is empty, otherwise parsed; text that is not a number would
		 * throw NumberFormatException during class initialization.
		 */
		public static final BigDecimal     DefaultIncr      = TEXTS[2].isEmpty() ? null : new BigDecimal(TEXTS[2]);
		
		public BigDecimal                  incr;							// used for increment/decrement arrows
		/**
		 * Cached formula built by getIncrFormula; the copy constructor does not carry it over, so
		 * a copy builds its own on first use.
		 */
		public Formula<BigDecimal>         formulaIncr;
		/**
		 * Every constructor shown overwrites this initializer, either from its arguments or from
		 * the source parameter.
		 */
		public BigDecimal                  min              = BigDecimal.valueOf(-100000000.0);
		public BigDecimal                  max;

		/**
		 * Delegates to the full constructor with a range of minus to plus 100000000, DefaultIncr
		 * as the step and ONE as the value.
		 */
		public BigDecimalParam()
			{
				this(TEXTS[0], BigDecimal.valueOf(-100000000.0), BigDecimal.valueOf(100000000.0), DefaultIncr, BigDecimal.ONE);
			}
		public BigDecimalParam(String localName)
			{
				this(localName, BigDecimal.valueOf(-100000000.0), BigDecimal.valueOf(100000000.0), DefaultIncr, BigDecimal.ONE);
			}
		public BigDecimalParam(String localName, BigDecimal minimum, BigDecimal maximum, BigDecimal increment, BigDecimal value)
			{
				super(localName, BigDecimal.class);
				min = minimum;
				max = maximum;
				incr = increment;
				setValue(value);  // validate against new min/max/incr
			}
		/**
		 * Copies the bounds and increment after the base state, but leaves formulaIncr null.
		 */
		public BigDecimalParam(BigDecimalParam p)
			{
				super(p);					//needed so that copy() obtains a fully functional BigDecimalParam instance
				incr = p.incr;
				min = p.min;
				max = p.max;
			}
		
		/**
		 * decodes the obfuscated string constants
		 */
		private static String decode(String s)
			{
				// Each character is XORed with a key picked by its position modulo 5, so applying
				// the same routine twice gives back the input; interning lets equal results share
				// one instance.
				char[] chars = s.toCharArray();
				for (int i = 0; i < chars.length; i++)
					{
						int key;
						switch (i % 5)
							{
								case 0:
									key = 23;
									break;
								case 1:
									key = 8;
									break;
								case 2:
									key = 62;
									break;
								case 3:
									key = 38;
									break;
								default:
									key = 103;
									break;
							}
						chars[i] = (char)(chars[i] ^ key);
					}
				return new String(chars).intern();
			}
		
		@Override
		public BigDecimalParam copy()
			{
				return new BigDecimalParam(this);
			}
		
		@Override
		public Object getValueDefault()
			{
				return BigDecimal.ONE;
			}
		
		@Override
		public Object getValueInvalid()
			{
				return Defs.INVALID_BIG_DECIMAL;
			}
		
		/**
		 * formats the value; null or invalid values give an empty string
		 */
		@Override
		public String toString(Object value)
			{
				if (value == null)
					return "";
				// A value that is not a Number fails here with ClassCastException.
				BigDecimal bd = normalizeToBD((Number)value);
				if (bd != null && bd.compareTo(Defs.INVALID_BIG_DECIMAL)!=0)//compareTo ignores the scale
					return bd.toString();
				return "";
			}
		
		/**
		 * get ALWAYS a BigDecimal even if value is a kind of Number
		 */
		public BigDecimal normalizeToBD(Number n)
			{
				// A BigDecimal is returned as is, Double, Integer and Long are converted, and null
				// stays null.
				if (n == null)
					return null;
				if (n instanceof BigDecimal)
					return (BigDecimal)n;
				// BigDecimal.valueOf(double) goes through the double's shortest string form, so
				// 0.1 becomes 0.1 rather than its full binary expansion.
				if (n instanceof Double)
					n = BigDecimal.valueOf((Double)n);
				if (n instanceof Integer)
					n = BigDecimal.valueOf((Integer)n);
				if (n instanceof Long)
					n = BigDecimal.valueOf((Long)n);
				// Any other Number type, for example Float or Short, reaches this cast unchanged
				// and throws ClassCastException.
				return (BigDecimal)n;
			}
		
		/**
		 * get ALWAYS a BigDecimal even if value is a kind of Number
		 */
		@Override public BigDecimal getValue()
			{
				// Whatever Number type the base class stored, callers receive a BigDecimal, or
				// null if nothing is stored.
				return normalizeToBD((Number)super.getValue());
			}
		
		/**
		 * see specification on StrategyParam for description of value parameter
		 */
		@Override
		public StrategyParam setValues(String localName, Object value)
			{
				// KeepValueCode is matched by reference, and it reaches the base class unchanged.
				// Text is parsed with the BigDecimal string constructor, which throws
				// NumberFormatException on bad input, and a null value passes on as null.
				if (value != StrategyParam.KeepValueCode)
					{
						if (value instanceof String)
							{
								value = new BigDecimal((String)value);
							}
						else
							value = normalizeToBD((Number)value);
					}
				return super.setValues(localName, value);
			}
		
		@Override
		public StrategyParam setFields(StrategyParam p, boolean setDummyFuncs)
			{
				super.setFields(p, setDummyFuncs);
				// Bounds and increment are copied only from another BigDecimalParam; for any other
				// parameter type only the base fields change, and formulaIncr is never touched.
				if (p instanceof BigDecimalParam)
					{
						BigDecimalParam dp = (BigDecimalParam)p;
						min = dp.min;
						max = dp.max;
						incr = dp.incr;
					}
				return this;
			}
		
		public BigDecimal getMinimum()
			{
				return min;
			}
		
		public BigDecimal getMaximum()
			{
				return max;
			}
		
		public BigDecimal getIncr()
			{
				return incr;
			}
		
		@Override
		public BigDecimal getIncrement()
			{
				return incr;
			}
		
		public void setIncrement(BigDecimal inc)
			{
				incr = inc;
			}
		
		@Override
		public SecurityDefinition getSecurityDefinition()
			{
				return null;
			}
		
		@Override
		public JPopupMenu getPopupMenu()
			{
				return null;
			}
		
		@Override
		public void getFormulasInto(StrategyActor owner)
			{
				super.getFormulasInto(owner);
				// The increment formula is registered under this parameter's own derived name, so
				// each parameter gets its own formula slot in the actor.
				owner.setFormula(getIncrFormulaName(), getIncrFormula(owner));
			}
		
		@Override
		public void getDummyFormulasInto(StrategyActor owner)
			{
				super.getDummyFormulasInto(owner);
				// Fills the same slot with the shared placeholder formula instead of a live one.
				owner.setFormula(getIncrFormulaName(), StrategyParam.dummyformula);
			}
		
		public Formula<BigDecimal> getIncrFormula(StrategyActor owner)
			{
				// A new formula is built when none exists or when the cached one belongs to
				// another actor; otherwise the cached one is reset to the current increment.
				if (formulaIncr == null || formulaIncr.actorMismatch(owner)) //<= new instance
					{
						formulaIncr = new UpdateIncrFormula(owner, this, incr);
					}
				else
					formulaIncr.reinitValue(getIncrement());
				return formulaIncr;
			}
		
		public String getIncrFormulaName()
			{
				// String.valueOf turns a null local name into "null" before fn_BDIncr is appended.
				return new StringBuilder(String.valueOf(getLocalName())).append(fn_BDIncr).toString();
			}
		
		@Override
		public String getParamId()
			{
				return TEXTS[1];
			}
		
		@Override
		public void setValuesFromString(String values)
			{
				super.setValuesFromString(values);
				// Indices 2, 3 and 4 match the positions that getValuesToString writes min, max
				// and incr to.
				min = StrategyEvent2.getSubValBD(2, values);
				max = StrategyEvent2.getSubValBD(3, values);
				incr = StrategyEvent2.getSubValBD(4, values);
			}
		
		@Override
		public String getValuesToString()
			{
				// Order is value 0, formula 1, min 2, max 3, increment 4, id 5, settings 6.
				return StrategyEvent2.combineSubVals(encodeBD(getValue()), getValueFormula(), encodeBD(min), encodeBD(max), encodeBD(incr), getParamId(), getSettings());
			}
		
		@Override
		public String getValueOrFormula()
			{
				// With no formula text, toPlainString avoids exponent notation, so a value of 1E+3
				// prints as 1000.
				if (valueFormula.equals(""))
					return getValue().toPlainString();
				return valueFormula;
			}
		
		public static class UpdateIncrFormula extends SPFormula<BigDecimal, BigDecimalParam>
			{
				UpdateIncrFormula(StrategyActor actor, BigDecimalParam param)
					{
						super(actor, param);
					}
				UpdateIncrFormula(StrategyActor actor, BigDecimalParam param, BigDecimal initial)
					{
						super(actor, param, initial);
					}
				@Override
				public void updatedValue(BigDecimal inc)
					{
						// Each new result of the formula becomes the parameter's spinner step.
						getParam().setIncrement(inc);
					}
			}
	}
