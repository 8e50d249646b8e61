package synevio.types;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * How the charts show the values of a series or the prices of an instrument: the tick, the decimals,
 * grouping, the decimal separator, fractions (e.g. 32nds) and, for coded values, their labels.
 */
public class ColorScheme implements Serializable
{
	private static final long serialVersionUID = 1L;

	public BigDecimal tickSize;
	/** Decimals of the values. */
	public int decimals;
	/** Decimals shown. */
	public int displayDecimals;
	public boolean grouping;
	public char decimalSeparator;
	/** Above 1: the part after the point is shown as a count of 1/fraction (e.g. 32 for 32nds). */
	public int fraction;
	/** Texts shown for the whole values 0, 1, 2, ...; null: numbers are shown. */
	public String[] labels;

	/**
	 * @param numberBase base of the whole part; the charts draw decimal (10) numbers
	 * @param fractionBase base of the decimals; the charts draw decimal (10) numbers
	 */
	public static ColorScheme create(BigDecimal tickSize, int decimals, int displayDecimals, int numberBase, int fractionBase,
			boolean grouping, char decimalSeparator, int fraction, String[] labels)
	{
		ColorScheme s = new ColorScheme();
		s.tickSize = tickSize;
		s.decimals = decimals;
		s.displayDecimals = displayDecimals;
		s.grouping = grouping;
		s.decimalSeparator = decimalSeparator;
		s.fraction = fraction;
		s.labels = labels;
		return s;
	}

	public static ColorScheme create(double tickSize, int decimals, int displayDecimals, int numberBase, int fractionBase,
			boolean grouping, char decimalSeparator, int fraction, String[] labels)
	{
		return create(BigDecimal.valueOf(tickSize), decimals, displayDecimals, numberBase, fractionBase, grouping, decimalSeparator,
				fraction, labels);
	}

	/**
	 * @return the scheme of a decimal pattern such as "#,##0.00": its decimals, and grouping when it has a comma
	 */
	public static ColorScheme forName(String pattern)
	{
		int point = pattern.indexOf('.');
		int decimals = point < 0 ? 0 : pattern.length() - point - 1;
		return create(BigDecimal.ONE.scaleByPowerOfTen(-decimals), decimals, decimals, 10, 10, pattern.indexOf(',') >= 0, '.', 0, null);
	}

	public String format(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return "";
		if (labels != null)
		{
			long index = Math.round(value);
			if (index >= 0 && index < labels.length)
				return labels[(int) index];
		}
		if (fraction > 1)
		{
			double whole = Math.floor(value);
			long parts = Math.round((value - whole) * fraction);
			if (parts == fraction)
			{
				whole += 1;
				parts = 0;
			}
			int width = Integer.toString(fraction - 1).length();
			return String.format("%.0f'%0" + width + "d", whole, parts);
		}
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
		symbols.setDecimalSeparator(decimalSeparator == 0 ? '.' : decimalSeparator);
		DecimalFormat f = new DecimalFormat(grouping ? "#,##0" : "0", symbols);
		f.setMinimumFractionDigits(Math.max(0, displayDecimals));
		f.setMaximumFractionDigits(Math.max(0, displayDecimals));
		f.setRoundingMode(RoundingMode.HALF_UP);
		return f.format(value);
	}
}
