/*
 * Holds a double and renders it as text through one shared locale number format with exactly two
 * fraction digits and the decimal separator always shown, so 3.5 prints as "3.50" where the locale
 * uses a point.
 */
package zenvolio.gui;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Amount {
	public double value;
	protected static DecimalFormat formatter;
	
	static {
		NumberFormat formatter = NumberFormat.getNumberInstance();
		Amount.formatter = new DecimalFormat();
		Amount.formatter = (DecimalFormat) formatter;
		Amount.formatter.setMinimumFractionDigits(2);
		Amount.formatter.setMaximumFractionDigits(2);
		Amount.formatter.setDecimalSeparatorAlwaysShown(true);
	}

	public double getValue() {
		return value;
	}
	
	public String toString() {
		return formatter.format(value);
	}
}
