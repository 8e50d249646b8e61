/*
 * Holds a BigDecimal strategy parameter with bounds and a spinner increment, and a Sym value that
 * a formula can drive. Input values are turned into BigDecimal before they reach the base class.
 * getFormulasInto registers an UpdateIncrSymFormula under the increment formula name, and each
 * result it produces is stored through setSym. The numeric increment itself is changed only
 * through setIncrement or setValuesFromString. Value, formula, bounds and increment are saved and
 * restored as numbered sub-values.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.Defs;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.StrategyActor;
import synevio.types.trading.strategy.StrategyEvent2;

import java.math.BigDecimal;

import javax.swing.JPopupMenu;

public class BigDecimalParam2 extends StrategyParam implements SpinnerSaavyParam 
	{
		/**
		 * Index 0 is the default local name, index 1 the parameter id, and index 2 the text behind
		 * DefaultIncr.
		 */
		private static final String[]	TEXTS = {decode(""), decode(""), decode("")};
		public static final String	fn_BDIncr = decode("");
		/**
		 * Null when the third text is empty; otherwise parsed, and it throws during class
		 * initialization if that text is not a number.
		 */
		public static final BigDecimal DefaultIncr= TEXTS[2].isEmpty() ? null : new BigDecimal(TEXTS[2]);
		
		/**
		 * Set only by setSym, which the Sym formula calls with each result it produces.
		 */
		public Sym							sym;
		public Formula<Sym>					formulaIncrSym;
		public BigDecimal						min=BigDecimal.valueOf(-100000000.0), max;
		public BigDecimal						incr;// used for increment/decrement arrows
		
		public BigDecimalParam2()
			{
				this(TEXTS[0],BigDecimal.valueOf(-100000000.0), BigDecimal.valueOf(100000000.0), DefaultIncr, BigDecimal.ONE);
			}
		public BigDecimalParam2(String localName)
			{
				// Gives the default range of plus or minus 100000000, DefaultIncr and a starting
				// value of ONE.
				this(localName,BigDecimal.valueOf(-100000000.0), BigDecimal.valueOf(100000000.0), DefaultIncr, BigDecimal.ONE);
			}
		public BigDecimalParam2(String localName, BigDecimal minimum, BigDecimal maximum, BigDecimal increment, BigDecimal value)
			{
				super(localName,BigDecimal.class);
				min=minimum;
				max=maximum;
				incr=increment;
				setValue(value);  // validate against new min/max/incr
			}
		/**
		 * Neither sym nor formulaIncrSym is copied, so a copy starts with both null.
		 */
		public BigDecimalParam2(BigDecimalParam2 p)
			{
				super(p);//needed so that copy() obtains a fully functional BigDecimalParam instance
				incr=p.incr;
				min=p.min;
				max=p.max;
			}
		
		/**decodes the obfuscated string constants*/
		private static String decode(String s)
			{
				// XORs each character with one of five keys chosen by position modulo 5, then
				// interns the result.
				char[] chars=s.toCharArray();
				for(int i=0;i<chars.length;i++)
					{
						int key;
						switch(i%5)
							{
								case 0: key=61; break;
								case 1: key=20; break;
								case 2: key=126; break;
								case 3: key=83; break;
								default: key=91; break;
							}
						chars[i]=(char)(chars[i]^key);
					}
				return new String(chars).intern();
			}
		
		@Override
		public BigDecimalParam2 copy()
			{
				return new BigDecimalParam2(this);
			}
		
		@Override public Object getValueDefault(){return BigDecimal.ONE;}
		
		@Override public Object getValueInvalid(){return Defs.INVALID_BIG_DECIMAL;}
		/**
		 * formats the value; null or invalid values give an empty string
		 */
		@Override
		public String toString(Object value)
			{
				// Null gives an empty string; any other value that is not a Number throws
				// ClassCastException at the cast below.
				if(value==null) return "";
				BigDecimal bd = normalizeToBD((Number)value);
				if (bd!=null&&bd.compareTo(Defs.INVALID_BIG_DECIMAL)!=0)//compareTo ignores the scale
					return bd.toString();
				else
					return "";
			}
		/**
		 * get ALWAYS a BigDecimal even if value is a kind of Number
		 */
		public BigDecimal normalizeToBD(Number n)
			{
				if(n==null) return null;
				if(n instanceof BigDecimal)return (BigDecimal)n;
				// A Double converts through its shortest decimal string, so 2.5 becomes 2.5 with
				// scale 1.
				if(n instanceof Double) n=BigDecimal.valueOf((Double)n);
				if(n instanceof Integer) n=BigDecimal.valueOf((Integer)n);
				if(n instanceof Long) n=BigDecimal.valueOf((Long)n);
				return (BigDecimal)n;//will throw a class cast excpetion to warn us on data types some where!
			}
		/**
		 * get ALWAYS a BigDecimal even if value is a kind of Number
		 */
		@Override public BigDecimal getValue(){return normalizeToBD((Number)super.getValue());}
		
		/**see specification on StrategyParam for description of value parameter */
		@Override
		public StrategyParam setValues(String localName, Object value)
			{
				// The keep marker is compared by reference and forwarded unchanged. Text is parsed
				// strictly, and other values are normalized, so a Float throws ClassCastException.
				if(value!=KeepValueCode) 
					{
						if(value instanceof String) 
							{
								value=new BigDecimal((String)value);
							}
						else
							value=normalizeToBD((Number)value);
					}
				return super.setValues(localName, value);
			}
		
		public BigDecimal getMinimum(){return min;}		
		public BigDecimal getMaximum(){return max;}
		public BigDecimal getIncr(){return incr;}
		
		public Sym getSym(){return sym;}
		public void setSym(Sym value){sym=value;}
		
		@Override public BigDecimal getIncrement(){return incr;}
		public void setIncrement(BigDecimal inc){incr=inc;}
		
		@Override public SecurityDefinition getSecurityDefinition(){return null;}
		@Override public JPopupMenu getPopupMenu(){return null;}
		
		@Override public void getFormulasInto(StrategyActor owner)
			{
				super.getFormulasInto(owner);
				// The slot keeps the increment formula name but holds a Sym formula, so its
				// results update sym rather than incr.
				owner.setFormula(getIncrFormulaName(), getIncrSymFormula(owner));
			}
		@Override public void getDummyFormulasInto(StrategyActor owner)
			{
				super.getDummyFormulasInto(owner);
				owner.setFormula(getIncrFormulaName(),StrategyParam.dummyformula);
			}
		public Formula<Sym> getIncrSymFormula(StrategyActor owner)
			{
				// The cached formula is reused for the same actor and reset to the current sym;
				// for another actor, or when there is none yet, a fresh one starts from sym.
				if(formulaIncrSym == null||formulaIncrSym.actorMismatch(owner)) //<= new instance
					{
						formulaIncrSym = new UpdateIncrSymFormula(owner,this, sym);
					}
				else
					formulaIncrSym.reinitValue(getSym());
				return formulaIncrSym;
			}
		public String getIncrFormulaName(){return new StringBuilder(String.valueOf(getLocalName())).append(fn_BDIncr).toString();}
		
		@Override public String getParamId(){return TEXTS[1];}
		
		@Override public void setValuesFromString(String values)
			{
				super.setValuesFromString(values);
				// Reads back the sub-values at 2, 3 and 4, which getValuesToString fills with min,
				// max and incr; sym is not part of the saved text.
				min=StrategyEvent2.getSubValBD(2, values);  
				max=StrategyEvent2.getSubValBD(3, values);
				incr=StrategyEvent2.getSubValBD(4, values);
			}
		@Override public String getValuesToString()
			{
				return StrategyEvent2.combineSubVals(encodeBD(getValue()), getValueFormula(), encodeBD(min), encodeBD(max), encodeBD(incr),getParamId(),getSettings()); 
			}
		
		@Override
		public String getValueOrFormula()
			{
				// Only when the formula text is empty does the method fall back to the value,
				// printed without an exponent.
				if(valueFormula.equals(""))
					return getValue().toPlainString();
				return valueFormula;
			}
		public static class UpdateIncrSymFormula extends SPFormula<Sym,BigDecimalParam2>
			{
				public UpdateIncrSymFormula(StrategyActor actor, BigDecimalParam2 param)
					{super(actor,param);}
				public UpdateIncrSymFormula(StrategyActor actor, BigDecimalParam2 param,Sym s)
					{super(actor,param,s);}
				/**
				 * Stores each formula result as the new sym.
				 */
				@Override public void updatedValue(Sym s){getParam().setSym(s);}
			}
	}
