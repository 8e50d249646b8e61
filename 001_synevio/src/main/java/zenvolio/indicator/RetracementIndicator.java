/*
 * Builds up to seven horizontal retracement levels between a start price and a stop price, drawn
 * over a base indicator. registerPlots creates the parameter series and keeps the start, stop and
 * value series in fields. initialize, which must run after registerPlots, reads those fields,
 * copies the configured retracement values, and sets up each LevelIndicator from the value at the
 * same index. levelPrice and formatLevelLabel compute each level's price and its text. accept and
 * collectQuotes depend on state that initialize sets.
 */
package zenvolio.indicator;

import synevio.types.TimeStuff;
import synevio.types.Utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import zenvolio.fast.RetracementValue;
import zenvolio.fast.RetracementValueArray;
import zenvolio.quotes.IndicatorCallback;
import zenvolio.quotes.Instrument;
import zenvolio.quotes.PriceMath;

public class RetracementIndicator extends Indicator {

	/**
	 * Replaced by a copy of the values series object in initialize; entry i configures the entry i
	 * of levels.
	 */
	RetracementValueArray retracementValues = new RetracementValueArray();
	/**
	 * Holds the seven levels built in the constructor; the list itself is never resized
	 * afterwards.
	 */
	ArrayList<LevelIndicator> levels = new ArrayList<LevelIndicator>();
	public Indicator		baseIndicator;

	public double			highestPercent;
	public double			lowestPercent;
	public LevelIndicator		lowestLevel;
	public LevelIndicator		highestLevel;
	public Instrument		priceFormatter;
	/** The parameters that are read by their descriptors. */
	public LevelSeries		startPriceParam;
	public LevelSeries		stopPriceParam;
	protected LevelSeries	valuesParam;

	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] encoded = new String[] {
						"", "", "", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		// Each character is XORed with a mask chosen by its position modulo 5, so running the same
		// loop over the result restores the input; each result is interned.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int c = 0; c < chars.length; c++) {
				int mask;
				switch (c % 5) {
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 29;
						break;
					case 2:
						mask = 37;
						break;
					case 3:
						mask = 8;
						break;
					default:
						mask = 98;
						break;
				}
				chars[c] = (char) (chars[c] ^ mask);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}

	public RetracementIndicator(String name) {
		super(name, STRINGS[12], STRINGS[13]);

		// Every level starts out in lines; initialize later keeps only the enabled ones there.
		for (int i = 0; i < 7; i++ ) {
			LevelIndicator type = new LevelIndicator(null);
			type.link(this);
			levels.add(type);
			lines.add(type);
		}

	}

	public LevelIndicator getLevel(int index) {
		// An index past the last level yields null rather than an exception.
		if (index >= levels.size())
			return null;
		return levels.get(index);
	}

	public String getLevelName(int index) {
		if (index >= levels.size())
			return null;
		return levels.get(index).label;
	}

	public int countEnabled() {
		int count = 0;
		for (RetracementValue value : retracementValues) {
			if (value.enabled)
				count++;
		}
		return count;
	}

	@Override
	public void registerPlots(ParameterSet ps) {
		String name = getName();
		ps.add(new LevelSeries(null, name,
						STRINGS[8],
						STRINGS[5],
						3,
						Indicator.class));

		ps.add(new LevelSeries(null, name,
						STRINGS[6],
						STRINGS[4],
						2,
						null));

		// These fields stay null until registerPlots runs, so levelPrice and initialize need it to
		// have been called first.
		ps.add(startPriceParam = new LevelSeries(null, name,
						STRINGS[9],
						STRINGS[10],
						2,
						null));
		
		ps.add(stopPriceParam = new LevelSeries(null, name,
						STRINGS[11],
						STRINGS[3],
						2,
						null));

		ps.add(new LevelSeries(null, name, STRINGS[7],
						STRINGS[0],
						1, String.class));

		ps.add(valuesParam = new LevelSeries(null, name,
						STRINGS[2],
						STRINGS[1],
						3,
						RetracementValueArray.class));

		super.registerPlots(ps);
	}

	// Price of a retracement level, measured from the top of the range.
	public double levelPrice(double percent) {
		double rangeLow = startPriceParam.value;
		double rangeHigh = stopPriceParam.value;

		// Example: a start price of 100 and a stop price of 120 at percent 0.25 gives 120 - 20 *
		// 0.25 = 115. A start price of 120 and a stop price of 100 gives 120 - 20 * 0.75 = 105,
		// which is 0.25 of the range above the bottom.
		boolean downwards = rangeHigh < rangeLow;
		double diff = Math.abs(rangeLow - rangeHigh);

		double top = Math.max(rangeLow, rangeHigh);
		if (!downwards) {
			return top - (diff * percent);
		}

		return top - (diff * (1 - percent));
	}

	public String formatLevelLabel(double price, double percent) {
		BigDecimal perc = new BigDecimal(percent);
		// Scales the fraction to a whole percent with half-up rounding, so 0.382 becomes 38 and
		// 0.615 becomes 62.
		perc = perc.multiply(Utils.valueOf(100.0), MathContext.DECIMAL64);
		perc = perc.setScale(0, RoundingMode.HALF_UP);
		String label = perc.toString() + "";

		// Without an instrument the price is appended with the default double formatting.
		if (priceFormatter == null)
			label += STRINGS[14] + price + "";

		else
			label += STRINGS[14] + priceFormatter.math.format(price) + "";

		return label;
	}

	@Override
	public void initialize() {
		baseIndicator = getIndicator(STRINGS[8]);
		double now = getDouble(STRINGS[6]);

		double rangeLow = startPriceParam.value;
		double rangeHigh = stopPriceParam.value;
		priceFormatter = PriceMath.instrumentOf(this.getString(STRINGS[7]));

		boolean downwards = rangeHigh < rangeLow;
		double diff = Math.abs(rangeLow - rangeHigh);
		double top = Math.max(rangeLow, rangeHigh);
		double price;
		String label;

		this.retracementValues = new RetracementValueArray((RetracementValueArray) valuesParam.objectValue);
		int i = -1;

		// Because the search starts at 0, a value whose percent is 0 or less never becomes
		// highestLevel; lowestPercent starts at 999999, above any expected fraction.
		highestPercent = 0;
		lowestPercent = 999999;
		highestLevel = null;
		lowestLevel = null;
		int count = 0;

		for (RetracementValue value : retracementValues) {
			i++;

			if (!value.enabled)
				continue;

			count++;

			if (value.percent > highestPercent) {
				highestPercent = value.percent;
				highestLevel = this.levels.get(i);
			}

			if (value.percent < lowestPercent) {
				lowestPercent = value.percent;
				lowestLevel = this.levels.get(i);
			}
		}

		// Rebuilds lines so it holds only the levels that are shown, in index order.
		lines.clear();
		i = 0;
		for (LevelIndicator level : levels) {
			level.setParam(STRINGS[25], 60 * 1000);
			level.setParam(STRINGS[21], 1000000);
			level.setParam(STRINGS[18], 0);
			level.setParam(STRINGS[20], 0);
			level.setParam(STRINGS[17], 0);
			level.setParam(STRINGS[22], 0);
			level.setParam(STRINGS[16], baseIndicator);

			// Levels without a matching enabled value get times set to FUTURE_TIME, which keeps
			// them out of the visible range.
			if (i >= retracementValues.size() || !retracementValues.get(i).enabled) {
				// hide this...
				level.setParam(STRINGS[24], TimeStuff.FUTURE_TIME);
				level.setParam(STRINGS[23], TimeStuff.FUTURE_TIME + 200000.0);
				level.setParam(STRINGS[15], 100);
				level.setParam(STRINGS[19], "");
				i++;

			} else {
				lines.add(level);
				RetracementValue value = retracementValues.get(i++);
				price = levelPrice(value.percent);
				label = formatLevelLabel(price, value.percent);
				// Visible levels use times of one and two minutes after now.
				level.setParam(STRINGS[24], now + (long) (60 * 1000));
				level.setParam(STRINGS[23], now + (long) (2 * 60 * 1000));
				level.setParam(STRINGS[19], label);
				level.setParam(STRINGS[15], price);
			}
		}

		this.leftChildren.add(baseIndicator);
	}

	@Override
	public boolean accept(IndicatorState left, IndicatorState right, double factor) {
		// Stays false until initialize finds an enabled value with a positive percent.
		if (this.highestLevel == null)
			return false;

		return true;
	}

	@Override
	public boolean evaluate(IndicatorState left, IndicatorState right, double factor) {
		return super.evaluate(left, right, factor);
	}

	@Override public void collectQuotes(List<IndicatorCallback> calls) {
		// baseIndicator is null before initialize runs, or when the lookup found nothing; no
		// quotes are collected in either case.
		if (baseIndicator == null)
			return;

		baseIndicator.collectQuotes(calls);
	}
}
