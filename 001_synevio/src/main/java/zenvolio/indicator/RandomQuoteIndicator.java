/*
 * Builds a stream of synthetic OHLC bars for one instrument and stores them through the inherited
 * bar storage. initialize reads the settings into fields: the step length held in price (a
 * negative value switches to random steps), the bar cap, the time-of-day window, the generation
 * mode and a tick size. It then builds an Instrument and calls setup and advance(0). accept must
 * run before evaluate: it sets the shared time zone, reseeds r and clears the bars. evaluate
 * resumes from the last stored bar, or from a back-dated start when there are none, and appends
 * bars until toTime or maxSteps, moving each bar time into the window with clampToWindow.
 */
package zenvolio.indicator;

import synevio.types.TimeStuff;
import synevio.types.Utils;
import zenvolio.quotes.Instrument;
import zenvolio.quotes.PriceMath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

public class RandomQuoteIndicator extends IndicatorSource {

	/**
	 * Shared by every instance and set lazily in accept; clampToWindow reads it, so accept has to
	 * run first.
	 */
	static TimeZone timeZone;

    /**
     * Replaced on each accept; when seeded from the symbol, the same symbol always gives the same
     * bars.
     */
    Random r;

    public String symbol;
    // step length in ms; a negative value selects random intraday steps
    public double price;
    Instrument engine;
    /**
     * Set to 1 in initialize; it multiplies every stored price field.
     */
    double scale;

	int maxSteps;

	double decayFactor;
	boolean intraday;

	boolean useMomentum;
	boolean useReversion;

	/**
	 * 100 in mode 0 and 1 in mode 1; it scales sampleCount and sets the sqrt(240*stepsPerBar)
	 * divisor of the cycle drift.
	 */
	int stepsPerBar;

	/**
	 * Random-walk draws per bar; for example, a 30000 ms step in mode 0 gives 100*30000/60000 =
	 * 1500.
	 */
	int sampleCount;

	/**
	 * lowerBound is the earliest allowed first bar time; upperBound is the price of the first bar.
	 */
	double lowerBound, upperBound;
	int mode;

	// local time of day (ms) bounding the generated bars
	double floorPrice, ceilingPrice;

	/**
	 * Adds seven DoubleSetting entries under this indicator's id before the superclass adds its
	 * own.
	 */
	@Override
	public void registerPlots(ParameterSet ps) {
		String kind = getId();

		ps.add(new DoubleSetting(null, kind, strings[8], strings[15], 1.06));
		ps.add(new DoubleSetting(null, kind, strings[0], strings[19], 0.0D));
		ps.add(new DoubleSetting(null, kind, strings[5], strings[14], 0.0));
		ps.add(new DoubleSetting(null, kind, strings[3], strings[20], 0.0));

		ps.add(new DoubleSetting(null, kind, strings[9], strings[18], 0.0));

		ps.add(new DoubleSetting(null, kind, strings[12], strings[17], 112500.0));

		ps.add(new DoubleSetting(null, kind, strings[10], strings[13], strings[16]));


		super.registerPlots(ps);
	}

	@Override
    public void initialize() {

    	price = getDouble(strings[1]);
    	timeframe = Timeframe.valueOf(getString(strings[2]));

    	symbol = getString(strings[4]);

		maxSteps = (int) getDouble(strings[7]);

		if (maxSteps == -1)
			maxSteps = 20000;

		// Takes the 200th root of the setting, so the default 1.06 becomes about 1.000291.
		decayFactor = Math.pow(getDouble(strings[8]), 5/1000.0);
		intraday = price < 0;
		useMomentum = getDouble(strings[6]) == 1;
		useReversion = getDouble(strings[11]) == 1;

		// A 0 setting means unset, and the local-time default applies.
		if ((floorPrice = getDouble(strings[5])) == 0)
			floorPrice = 23400000.0;	// 6.5 hours

		if ((ceilingPrice = getDouble(strings[3])) == 0)
			ceilingPrice = 48600000.0;	// 13.5 hours

		lowerBound = getDouble(strings[9]);
		upperBound = getDouble(strings[12]);

		String priceStart = getString(strings[10]);

		mode = (int) getDouble(strings[0]);	// 0 = tick random walk, 1 = oscillating cycles
		stepsPerBar = 100;

		if(mode == 1) stepsPerBar = 1;

		sampleCount = (int) (stepsPerBar * (intraday?60000:price) / 60000);

		// Intraday and mode 1 override the computed count.
		if(intraday) sampleCount = 3;
		if(mode == 1) sampleCount = 1;

        engine = new Instrument(symbol, 0);
        BigDecimal bd = new BigDecimal(priceStart);

		// The tick size is parsed from the string with BigDecimal, which throws
		// NumberFormatException on a non-numeric value.
		engine.setTickSize(bd);

        instrument = engine;
        scale = 1;

        setup(timeframe, price, bd);
        advance(0);
    }

	// shift-xor hash of the symbol, used as a repeatable random seed
	public long seedFromString(String s) {
		// Folds each char in with shifted copies of the running hash. For example, "A" gives 65,
		// and "AB" gives 65 + (66 ^ 520) = 651. An empty string gives 0.
		long hash = 0;
		for(int i = 0; i < s.length(); i++)
			hash += s.charAt(i) ^ (hash << 3) ^ (hash >> 7);

		return hash;
	}

	@Override
	public boolean accept(IndicatorState lastState, IndicatorState returnTo, double toTime) {
		if(timeZone == null) timeZone = TimeZone.getDefault();

		// The one fixed symbol string gets an unseeded generator, so its bars differ from run to
		// run.
		if(symbol.equalsIgnoreCase(strings[21]))
			r = new Random();
		else
			r = new Random(seedFromString(symbol));

		// With no bars stored, the next evaluate starts from the back-dated start.
		setBars(new ArrayList<Bar>());

		return true;
	}

	@Override
	public boolean evaluate(IndicatorState queryState, IndicatorState returnState, double toTime) {
		// Once the cap is reached, it reports finished at toTime without adding bars.
		if(barCount() >= maxSteps) {
			returnState.index = queryState.index;
			returnState.time = toTime;
			returnState.finished = true;

			return true;
		}

		double lastPrice, nextStart;
		int steps;

		// Resumes from the last stored bar's close, time and next index.
		if(barCount() != 0) {
			IndicatorSource ind = this;

			ind.fillCursor(barCount() - 1, bar);
			lastPrice = bar.price;
			nextStart = timeAt(bar.index);
			steps = bar.index + 1;
		} else {
			lastPrice = upperBound;

			// synthetic history span
			double stepDuration = maxSteps * (intraday? 3000: price);
			stepDuration /= 25200000;			// fraction of a 7 hour trading day
			stepDuration *= 86400000;			// re-scale
			if(stepDuration > 86400000 * 3)		// compress range if more than three days
				stepDuration *= 1.4;
			nextStart = Utils.now() - stepDuration;

			if(nextStart < lowerBound)
				nextStart = lowerBound;

			nextStart = PriceMath.adjust(instrument, nextStart, timeframe, price);
			steps = 0;
		}

		double widePar = lastPrice + lastPrice * 0.01 / Math.sqrt(stepsPerBar * 240D);
		double parCurve = widePar / lastPrice;

		// Mode-1 cycle state is local, so each evaluate call starts it afresh; when resuming past
		// step 12 a new cycle begins at once.
		int parabolicAttempts = 10;
		double drift = 0;
		double anchor = lastPrice;
		double parabolicExtrema = lastPrice * 0.001;
		double parAbove = 1;
		double parSin = Math.sqrt(1 - parAbove*parAbove);
		double omega = Math.PI * 2 / parabolicAttempts;
		int cycleStart = 0;
		int cycleEnd = 12;

		// The two discarded draws shift every later value of the sequence.
		r.nextInt();

		r.nextInt();

		for(;;) {
			if(intraday) {
				// Draws 60 to 6060 ms, truncated to whole hundreds with a floor of 100; for
				// example, 0.5 gives 3060, then 3000.
				price = r.nextDouble() * 2 * 3000 + 60;

				price = (int) (price / 100) * 100;		// round to 100 ms

				if(price <  100) price = 100;
			}

			// advance, then move into the allowed time-of-day window
			nextStart = clampToWindow(nextStart + price, floorPrice + price, ceilingPrice + price);

			// A time past toTime is not stored; the next call recomputes from the last stored bar.
			if(nextStart > toTime || barCount() >= maxSteps)
				break;

			double nextOpen = lastPrice;
			double nextHigh = lastPrice;
			double nextLow = lastPrice;
			// A mode other than 0 or 1 leaves a flat bar at the previous close.
			int e = mode;

			if(e == 0) {
				// random walk by single ticks
				for(int i = 0; i < sampleCount; i++) {
					// 0 moves up a tick and 1 moves down; 2 and 3 skip the rounding, so about half
					// of the draws move the price.
					switch(r.nextInt(4)) {
						case 0:
							lastPrice += engine.tickSize.doubleValue();
							if(lastPrice > nextHigh)
								nextHigh = lastPrice;
							break;
						case 1:
							lastPrice -= engine.tickSize.doubleValue();
							if(lastPrice < nextLow)
								nextLow = lastPrice;
							break;
						default:
							continue;
					}
					// Rounding after each move keeps the values on the tick grid despite
					// floating-point error.
					lastPrice = engine.roundToTick(lastPrice);
					nextOpen = engine.roundToTick(nextOpen);
					nextHigh = engine.roundToTick(nextHigh);
					nextLow = engine.roundToTick(nextLow);
				}
			} else
			if(e == 1) {
				// A cycle lasts 3*n steps, with n cycling through 11 to 21 and then from 6; the
				// first new cycle spans 33 steps with omega = 2π/11.
				if(steps < cycleStart || steps > cycleEnd) {
					// start a new cycle from the current price
					cycleStart = steps;
					parabolicAttempts++;
					if(parabolicAttempts == 22)
						parabolicAttempts = 6;
					cycleEnd = parabolicAttempts * 3 + cycleStart;
					anchor = lastPrice;
					// Example in mode 1: a price of 100 and a draw of 4 give 2*0.1/sqrt(240) ≈
					// 0.0129 per step.
					drift = (r.nextInt(5) - 2) * lastPrice * 0.001 / Math.sqrt(240 * stepsPerBar);
					parabolicExtrema = lastPrice * 2e-05 * r.nextInt(40);
					parAbove = r.nextFloat();
					parSin = Math.sqrt(1 - parAbove*parAbove);
					omega = Math.PI * 2 / parabolicAttempts;
				}

				int phase = cycleEnd - steps;
				// The bracket equals cos(omega*phase + φ) with cos φ = parAbove, so the price
				// swings around a drifting line by up to parabolicExtrema.
				lastPrice = anchor + drift * (steps - cycleStart + 1)
						+ parabolicExtrema * (Math.cos(omega * phase) * parAbove - Math.sin(omega * phase) * parSin);
				double spread = 1.0005;
				nextHigh = spread * lastPrice;
				nextLow = lastPrice / spread;
			}

			bar.lower = TimeStuff.roundToMinute(nextStart, null);
			bar.upper = bar.lower;
			bar.open = scale * nextOpen;
			bar.high = scale * nextHigh;
			bar.low = scale * nextLow;
			bar.price = scale * lastPrice;
			// Volume runs from 100 to 149.
			bar.volume = 100 + r.nextInt(50);

			storeBar(bar, bar.lower);

			steps = bar.index + 1;
		}

		// finished stays unset, so the caller can request later bars.
		returnState.time = toTime;
		return true;
	}

	// moves tend forward until its local time of day lies between lb and ub
	// (a window with lb >= ub wraps around midnight)
	public static double clampToWindow(double tend, double lb, double ub) {

		double tlast = TimeStuff.millisToTime(tend, timeZone);

		// In a plain window, a time inside [lb, ub] is returned unchanged; in a wrapping window,
		// any time not strictly between ub and lb is returned unchanged.
		if(lb < ub) {
			if(!(tlast > ub || tlast < lb))
				return tend;
		} else if(!(tlast > ub && tlast < lb))
			return tend;

		// hour steps, then minute steps
		while(lb < ub) {
			// Steps by whole hours while the next hour is still outside; for example, with a
			// 06:30–13:30 window, 02:10 moves to 06:10 before the minute steps.
			double adjusted = TimeStuff.millisToTime(tend + 3600000, timeZone);
			if(!(adjusted > ub || adjusted < lb))
				break;
			tend += 3600000;
		}

		while(lb < ub) {
			double adjusted = TimeStuff.millisToTime(tend + 60000, timeZone);
			if(!(adjusted > ub || adjusted < lb))
				break;
			tend += 60000;
		}

		while(lb >= ub) {
			double adjusted = TimeStuff.millisToTime(tend + 3600000, timeZone);
			if(!(adjusted > ub && adjusted < lb))
				break;
			tend += 3600000;
		}

		while(lb >= ub) {
			double adjusted = TimeStuff.millisToTime(tend + 3600000, timeZone);
			if(!(adjusted > ub && adjusted < lb))
				break;
			tend += 60000;
		}

		return tend;
	}


	/**
	 * Filled once in the static block; its indexes serve as setting keys throughout.
	 */
	static final private String[] strings;
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	// XOR each character with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int k;
			switch(i % 5) {
			case 0:
				k = 85;
				break;
			case 1:
				k = 53;
				break;
			case 2:
				k = 110;
				break;
			case 3:
				k = 61;
				break;
			default:
				k = 57;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
			i++;
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
