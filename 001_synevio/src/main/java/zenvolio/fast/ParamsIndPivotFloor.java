/*
 * Pivot-line settings fixed to style 4. reset re-sets mPivotStyle after the parent defaults, copy
 * keeps the subclass type, and the chart name is built with a localized suffix through
 * updateNameWithSuffix. Serialization and band handling are inherited from ParamsIndPivot.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

public class ParamsIndPivotFloor extends ParamsIndPivot
{
	static final long serialVersionUID = 830196107130657870L;
	
	public ParamsIndPivotFloor()
	{
	}
	
	public ParamsIndPivotFloor(ParamsIndPivot aOrig)
	{
		super(aOrig);
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// This equals the parent's default, so it holds style 4 here even if that default changes.
		mPivotStyle = 4;
	}
	
	@Override
	public ParamsIndPivotFloor copy()
	{
		return new ParamsIndPivotFloor(this);
	}
	
	@Override
	public String getBaseName()
	{
		return strings[2];
	}
	
	@Override
	public void updateWindow(ParamsChartWindow aTab)
	{
		String vResult = SynevioLocales.getText2(strings[1], strings[0]);
		super.updateNameWithSuffix(vResult, aTab);
	}

	/**
	 * Separate from the parent's private table, so these indices refer only to the three entries
	 * built here.
	 */
	private static final String[] strings;
	static
	{
		String[] values = new String[3];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = decode("");
		}
		strings = values;
	}
	
	// reverses the XOR on the string table, the key repeating every five characters
	private static String decode(String aText)
	{
		char[] data = aText.toCharArray();
		for (int j = 0; j < data.length; j++)
		{
			int shift;
			switch (j % 5)
			{
				case 0:
					shift = 10;
					break;
				case 1:
					shift = 12;
					break;
				case 2:
					shift = 95;
					break;
				case 3:
					shift = 121;
					break;
				default:
					shift = 25;
					break;
			}
			data[j] = ((char)(data[j] ^ shift));
		}
		return new String(data).intern();
	}
}
