/*
 * Aroon computes, for each bar of a source indicator, where that bar's price sits between the
 * highest getIndex() value and the lowest getLower() value seen over the last period bars, scaled
 * to 0–100. registerPlots declares the source and period parameters, and initialize reads them
 * back by the same names. accept zeroes the stored extreme indexes. evaluate then either rescans
 * the whole window or updates the previous extremes with the newest bar, and emits the result
 * through sample.
 */
package zenvolio.indicator;

import java.util.List;
import zenvolio.quotes.IndicatorCallback;

public class Aroon extends Indicator
{
	/**
	 * Names shared by registerPlots and initialize. Indices 0 and 1 are the source and period
	 * parameter keys, and index 2 is the default id and category.
	 */
	private static final String lookupNames[];
	public static final double[] PERIODS = new double[] {9, 14, 20};
	
	protected Indicator source;

	protected int period;
	/**
	 * Reused as a scratch entry while rescanning the window, so the scan allocates no entry per
	 * bar.
	 */
	BarState cursor = new BarCursorImpl();
	
	static 
	{
		// Lookup names are stored XOR-encoded with a five-char key
		char[] keys = new char[] {33, 118, 54, 68, 45};
		String[] tmp = new String[] {"", "", "", "", ""};
		// Each entry is XORed char by char with the key cycled every five chars, then interned.
		for(int i = 0; i < tmp.length; i++)  
		{
			char[] source = tmp[i].toCharArray();
			for(int si = 0; si < source.length; si++)
				source[si] = (char)(source[si] ^ keys[si % 5]);
			tmp[i] = new String(source).intern();
		}
		
		lookupNames = tmp;
	}
	
	public Aroon(String title)
	{
		this(title, lookupNames[2], lookupNames[2]);
	}
	
	public Aroon(String title, String id, String category)
	{
		super(title, id, category);
	}
	
	@Override
	public void registerPlots(ParameterSet s)
	{
		String title = getId();
		
		s.add(new LevelSeries(null, title, lookupNames[0], lookupNames[3], 3, Indicator.class));
		s.add(new ValueSeries(null, title, lookupNames[1], lookupNames[4], PERIODS, 14.0));
		super.registerPlots(s);
	}
	
	@Override
	public void initialize()
	{
		// Parameters must already have been registered under these names by registerPlots.
		source = getIndicator(lookupNames[0]); 
		if (source != null)
			cursor = source.newEntry();
		
		// The period arrives as a double and is truncated, so 14.0 gives 14.
		period = (int) getDouble(lookupNames[1]); 
	
		setSourceOffset(source, 1);
		
		leftChildren.add(source);
	}
	
	@Override
	public IndicatorState createState()
	{
		return new AroonSnapshot();
	}
	
	@Override
	public boolean accept(IndicatorState prev, IndicatorState next, double past)
	{
		// Returns false, leaving next untouched, when the source lacks period bars of history.
		boolean ret = hasEnoughData(prev, next, past, source, period);
		
		if(ret)
		{  
			AroonSnapshot out = (AroonSnapshot)next;
			// With both indexes at 0, an evaluate that receives this state as prev rescans both
			// extremes as soon as state.index - period reaches 0.
			out.highIndex = 0;
			out.lowIndex = 0;
			
			return true;
		}
		else 
			return ret;
	}

	@Override
	public boolean evaluate(IndicatorState prev, IndicatorState nextState, double past)
	{
		AroonSnapshot prevAroon = (AroonSnapshot)prev;
		AroonSnapshot state = (AroonSnapshot)nextState;
		
		BarState next = source.fillCode(state.index, source.newEntry());
		
		// The old high has left the window. For example, with period 14 at index 20, a highIndex
		// of 6 or less forces a scan of the 14 bars ending at next.index.
		if(prevAroon.highIndex <= state.index-period)
		{ 
			// Refresh index
			double maxHigh = 0;
			int highIndex = -1;
			for(int i = 0; i < period; ++i)
			{
				double high = source.fillCode(next.index-i, cursor).getIndex();
				// The highIndex == -1 test lets the first scanned bar seed the maximum whatever
				// its sign. A later bar replaces it only when strictly greater, so the newest bar
				// wins ties.
				if(highIndex == -1 || high > maxHigh)
				{
					maxHigh = high;
					highIndex = next.index-i;
				}
			}
			state.highValue = maxHigh;
			state.highIndex = highIndex;
		}
		else 
		{
			// The window still holds the old high, so only the new bar can beat it.
			double newHigh = next.getIndex();
			
			if(newHigh > prevAroon.highValue)
			{
				state.highValue = newHigh;
				state.highIndex =  next.index;
			}
			else
			{
				state.highValue = prevAroon.highValue;
				state.highIndex = prevAroon.highIndex;
			}				
		}
		
		if(prevAroon.lowIndex <= state.index-period)
		{ 
			// Refresh index
			double minLow = 0;
			int lowIndex = -1;
			for(int i = 0; i < period; ++i)
			{
				double low = source.fillCode(next.index-i, cursor).getLower();
				// Mirrors the high scan, and ties again keep the newest bar.
				if(lowIndex == -1 || low < minLow)
				{
					minLow = low;
					lowIndex = next.index-i;
				}
			}
			state.lowValue = minLow;
			state.lowIndex = lowIndex;
		}
		else 
		{
			double next2 = next.getLower();
			if(next2 < prevAroon.lowValue)
			{
				state.lowValue = next2;
				state.lowIndex = next.index;
			}
			else
			{
				state.lowValue = prevAroon.lowValue;
				state.lowIndex = prevAroon.lowIndex;
			}					
		}
						
		double highX = state.highValue - state.lowValue;
		// For example, high 12, low 8 and price 11 give 3/4*100 = 75. When high equals low,
		// dividing by 0.5 avoids division by zero.
		sample.value = ((next.price - state.lowValue) / (highX == 0?0.5:highX)) * 100;
		emit(sample);
		return true;
	}
	
	@Override
	public void collectQuotes(List<IndicatorCallback> to)
	{
		if(source != null)
			source.collectQuotes(to);
	}

}
