/*
 * Pairs a double with its text formatted to a fixed number of fraction digits, without grouping
 * separators. Equality and hashing use only the numeric value.
 */
package zenvolio.gui;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormattedNumber
{
	/**
	 * Shared by all instances; each constructor reconfigures it before formatting.
	 */
	protected static DecimalFormat formatter = (DecimalFormat)NumberFormat.
		getNumberInstance();

	public double value;
	public String text;
	public int digits;

	public FormattedNumber(double v, int digits)
	{
		value = v;
		this.digits = digits;

		formatter.setMinimumFractionDigits(digits);
		formatter.setMaximumFractionDigits(digits);
		formatter.setDecimalSeparatorAlwaysShown(false);
		formatter.setGroupingUsed(false);

		// With digits 2 and value 3.14159 this gives "3.14"; the decimal separator follows the
		// default locale.
		text = formatter.format(value);
	}

	public double getValue()
	{
		return value;
	}

	public int hashCode()
	{
		long l = Double.doubleToLongBits(value);
		// Same folding of the bits as Double.hashCode, so it stays consistent with equals.
		return (int)(l ^ (l >>> 32));
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof FormattedNumber))
			return false;

		// Bitwise comparison makes NaN equal to NaN and 0.0 differ from -0.0; text and digits are
		// ignored.
		return Double.doubleToLongBits(((FormattedNumber)obj).value) ==
			Double.doubleToLongBits(value);
	}

	public String toString()
	{
		return text;
	}
	
}
