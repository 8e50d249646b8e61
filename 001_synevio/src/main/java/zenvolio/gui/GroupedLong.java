/*
 * Wraps a long so that it prints with grouping separators but compares by its raw value; 1234567
 * prints as 1,234,567 in a locale grouping by commas.
 */
package zenvolio.gui;

import java.text.NumberFormat;

public class GroupedLong
{
	protected static NumberFormat format = NumberFormat.getInstance();
	public long value;	

	static
	{
		format.setGroupingUsed(true);
	}
	
	public long getValue()
	{
		return value;
	}
	
	@Override
	public String toString()
	{
		return format.format(value);
	}
}
