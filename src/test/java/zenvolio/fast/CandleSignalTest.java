/*
 * Builds a one-tab chart model for CME:ESZ27, copies the catalogue's candle signal, points it at
 * the main series and runs the model's indicators over four hand-made bars. The signal's code and
 * price at each bar are then compared with the expected marks.
 */
package zenvolio.fast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import synevio.types.Utils;
import zenvolio.indicator.Bar;
import zenvolio.indicator.Indicator;
import zenvolio.signal.SignalIndicator;

public class CandleSignalTest {
	/**
	 * Indicator.EMPTY is the value read back from a slot without a mark.
	 */
	static final double X = Indicator.EMPTY;

	@Test
	public void theCandleSignalOfTheCatalogueMarksItsPatternsUnderTheBars() {
		ParamsChartWindow model = new ParamsChartWindow();
		ParamsIndMain main = ActionTarget.newMain("CME:ESZ27");
		ParamsChartTab tab = ActionTarget.createTab(false, main, null, null, model);
		model.addTab(tab, false);
		ParamsSigCandle candle = null;
		for (AppContext2.Entry e : AppContext2.getInstance().getCatalogue())
			if (e instanceof ParamsSigCandle)
				candle = (ParamsSigCandle) e.copy();
		candle.mSubjectId = main.mId;
		// The ids added here are the codes expected below: 2 at the black candle, 1 at the white
		// one.
		candle.mCandleIds.addAll(Arrays.asList(1, 2)); // white and black candles
		candle.mDisplayAbove = false;
		tab.addParams(candle, true);
		// Bar 1 opens at 11 and closes at 10, bar 2 opens at 10 and closes at 12, and bar 3 opens
		// and closes at 12.
		main.indicator.setBars(new ArrayList<Bar>(Arrays.asList(new Bar(1, 10, 12, 9, 11, 1), new Bar(2, 11, 12, 8, 10, 1),
				new Bar(3, 10, 13, 9, 12, 1), new Bar(4, 12, 12, 12, 12, 1))));
		// The whole model's indicators are computed once, for the current time, before the signal
		// is read.
		model.indicators.runFor(Utils.now());

		SignalIndicator signal = candle.signal;
		assertSame(signal, candle.mLabels[0].indicator);
		// the first bar starts the signal; a black then a white candle, marked at their lows; a doji is neither
		int[] codes = new int[4];
		double[] prices = new double[4];
		for (int i = 0; i < 4; i++) {
			codes[i] = signal.codeAt(i);
			prices[i] = signal.valueAt(i);
		}
		assertArrayEquals(new int[] {0, 2, 1, 0}, codes);
		// Because mDisplayAbove is false, the marks sit at the lows: 8 for bar 1 and 9 for bar 2.
		assertArrayEquals(new double[] {X, 8, 9, X}, prices, 1e-9);
	}
}
