/*
 * Holds one labelled strategy formula together with its cached value, its settable mode and two
 * update timestamps. Both constructors go through setFormula or setFormulaToValue, so every field
 * is set in one place. setFormula stores the text, wrapping it with entries of STRS for the two
 * settable modes, and clears the cached value and the update flag. setFormulaToValue turns a value
 * into formula text through Strategy, then restores the value and the flag after that clearing.
 */
package synevio.types.trading.strategy;

public class FormulaInfo
{
	public String label;
	public String formula;
	/**
	 * Decides how setFormula wraps the text and what isSettable reports.
	 */
	public SettableEnum settableHow;
	/**
	 * Null after setFormula and set only by setFormulaToValue; the typed getters cast it, so the
	 * wrong type throws ClassCastException.
	 */
	public Object curVal;
	public boolean updateAsSettable;
	public long lastUpdateFormula, lastUpdateValue;
	public String outputName;

	/**
	 * Filled once by the static block; index 1 prefixes numeric formulas, index 0 prefixes string
	 * formulas, and index 2 ends both.
	 */
	private static final String[] STRS = new String[3];

	// strings are stored masked and decoded once when the class loads
	static
	{
		STRS[0] = decode("");
		STRS[1] = decode("");
		STRS[2] = decode("");
	}

	/**
	 * XORs each character with a key picked by its position modulo 5, so applying it twice gives
	 * back the input; the result is interned.
	 */
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int key;
			// The key cycle repeats, so the sixth character uses the same key as the first.
			switch (i % 5)
			{
				case 0:
					key = 80;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 50;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	/**
	 * The formula timestamp starts at 0.
	 */
	public FormulaInfo(String label, String formula, SettableEnum settableHow)
	{
		this.label = label;
		outputName = null;
		setFormula(formula, settableHow, 0L);
	}

	/**
	 * The flag is cleared before the call, so setFormulaToValue reads false as the old flag and
	 * the flag stays false.
	 */
	public FormulaInfo(String label, Object val, SettableEnum settableHow, int readonlyHow)
	{
		this.label = label;
		outputName = null;
		updateAsSettable = false;
		setFormulaToValue(val, settableHow, 0L);
	}
	
	public FormulaInfo setOutputName(String outputName)
	{
		this.outputName = outputName;
		return this;
	}
	
	/**
	 * The raw text is stored first and then replaced for the two settable modes; any other mode
	 * keeps it as given. Callers that need a value must set it after this call, because it resets
	 * curVal and the flag.
	 */
	public void setFormula(String formula, SettableEnum settableHow, long lastUpdateFormula)
	{
		this.formula = formula;
		this.settableHow = settableHow;
	
		if (settableHow == SettableEnum.SettableNum)
			this.formula = STRS[1] + formula + STRS[2];
		else if (settableHow == SettableEnum.SettableStr)
			this.formula = STRS[0] + formula + STRS[2];
		this.curVal = null;
		this.updateAsSettable = false;
		this.lastUpdateFormula = lastUpdateFormula;
	}
	
	/**
	 * The old mode and flag are read before setFormula clears them. The flag survives only if it
	 * was true and the mode is unchanged: SettableNum to SettableNum keeps true, but SettableNum
	 * to SettableStr gives false. The same timestamp is recorded for both the formula and the
	 * value.
	 */
	public void setFormulaToValue(Object val, SettableEnum settableHow, long lastUpdateValue)
	{
		Object val2 = Strategy.convertToIndValue(val);
		SettableEnum oldSettableHow = this.settableHow;
		boolean oldUpdate = updateAsSettable;
		setFormula(Strategy.valueToFormula(val2), settableHow, lastUpdateValue);
		this.curVal = val2;
		this.updateAsSettable = oldUpdate && ((oldSettableHow == settableHow));
		this.lastUpdateValue = lastUpdateValue;
	}
	
	public boolean isUpdateSettable()
	{
		return updateAsSettable;
	}

	/**
	 * A null mode also counts as settable here, because only SettableNot returns false.
	 */
	public boolean isSettable()
	{
		return settableHow != SettableEnum.SettableNot;
	}

	public String getValueStr()
	{
		return (String)curVal;
	}
	
	public Double getValueDbl()
	{
		return (Double)curVal;
	}

	
}
