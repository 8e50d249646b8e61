/*
 * Fires a signal on a bar with a chance that depends on how far the bar is from a configured
 * threshold, counted from the start of its series. registerPlots adds threshold, strength and seed
 * settings. initialize reads them as truncated integers and seeds the generator before the base
 * class initializes. On firing, computeSignal marks the bar finished and stamps the strength on
 * it.
 */
package zenvolio.signal.imps;

import java.util.Random;

import zenvolio.indicator.BarState;
import zenvolio.indicator.DoubleSetting;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SecondarySignal;
import zenvolio.signal.SignalSeriesView;
import zenvolio.signal.SignalSnapshot;
import zenvolio.signal.SignalValue;

public class RandomizedSignal extends SecondarySignal { 

	public RandomizedSignal(String id) {
		super(id, LABEL_RANDOMIZED, LABEL_RANDOMIZED);
	}
	
	@Override
	public void registerPlots(ParameterSet intern) {

		super.registerPlots(intern);

		String key = getId();
		intern.add(thresholdParam = new DoubleSetting(null, key, LABEL_THRESHOLD, LABEL_PARAMETER_THRESHOLD, 10.0));
		intern.add(strengthParam = new DoubleSetting(null, key, LABEL_STRENGTH, LABEL_PARAMETER_STRENGTH, 5.0));
		intern.add(seedParam = new DoubleSetting(null, key, LABEL_PARAMETER_SEED, LABEL_SEED, 123.0));
	}
	
	/**
	 * The casts truncate, so a threshold setting of 10.9 becomes 10; the seed is applied before
	 * super.initialize runs.
	 */
	@Override
	public void initialize() {

		this.threshold = (int)thresholdParam.value;		
		this.strength = (int)strengthParam.value;

        setSeed((long)seedParam.value);
		
		super.initialize();
	}
	
	@Override
	public void computeSignal(SignalSnapshot prev, SignalSnapshot current, double value, SignalSeriesView ind, BarState upper, SignalValue lower) {

		int rel = ind.toRelativeIndex(current.index);

		// The bar's numbers start from its time and the series
		setCurrent(upper.upper + ind.series.index);

		// The first bar of the series, at offset 0, never fires.
		if(rel == 0)
			return;
		// Turns the offset into the number of bars left before the threshold. With threshold 10
		// and offset 4 this gives 6, and the bar fires only when randomInt(6) returns 0. At offset
		// 9 or later the result is 1 or less, so no draw is made. A bar before the series start,
		// at offset -2, gives 12.
		rel = threshold - rel;

		// Within one bar of the threshold it always fires, otherwise at random
		if(rel > 1 && randomInt(rel) != 0)
			return;

		// Firing is recorded on both the snapshot and the signal value.
		current.finished = true;
		lower.strength = strength;
	}
	
	public Random random = new Random();

	// Decodes an obfuscated label
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * The label constants below take entries from this array by position, so reordering it changes
	 * which text each setting shows.
	 */
	static final private String[] labels = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	final static private String LABEL_THRESHOLD = labels[6];
	final static private String LABEL_STRENGTH = labels[2];
	final static private String LABEL_PARAMETER_SEED = labels[1];
	
	final static private String LABEL_RANDOMIZED = labels[0];

	final static private String LABEL_PARAMETER_THRESHOLD = labels[5];
	final static private String LABEL_PARAMETER_STRENGTH = labels[4];
	final static private String LABEL_SEED = labels[3];

	public int threshold;
	public int strength;
	protected DoubleSetting thresholdParam, strengthParam, seedParam;
}
