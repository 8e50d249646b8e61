/*
 * Callback contract for filling a chart: clear() resets it, then each entry arrives as a colour
 * code, open, high, low and close values, a volume ratio, an mva value, a text and a line style,
 * optionally with an Indicator2 attached.
 */
package zenvolio.gui;

import zenvolio.indicator.Indicator2;

public interface ChartListener
{
	public void clear();

	public void addEntry(int colour, double open, double high, double low,
			double close, double volRatio, double mva, String text, int lineStyle);

	public void addEntryWithIndicator(int colour, Indicator2 i, double open, double high, double low, 
			double close, double volRatio, double mva, String text, int lineStyle);
}
