/*
 * Fires a signal on every bar that lies at least a configured number of bars past the start of its
 * series, and stamps a configured strength on it. registerPlots adds the two settings, and
 * initialize reads them as truncated integers before the base class initializes. computeSignal
 * compares the bar's offset within the series against the threshold.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.Bar;
import zenvolio.indicator.BarState;
import zenvolio.indicator.DoubleSetting;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SecondarySignal;
import zenvolio.signal.SignalSeriesView;
import zenvolio.signal.SignalSnapshot;
import zenvolio.signal.SignalValue;

public class ThresholdSignal extends SecondarySignal { 
	
	public int threshold;
	public int strength; 
	protected DoubleSetting thresholdParam, strengthParam;
	
	public ThresholdSignal(String id) {
		super(id, LABEL_THRESHOLD, LABEL_THRESHOLD);
	}
	
	/**
	 * Adds nothing to the inherited detection; the result is the superclass's.
	 */
	@Override
	public boolean detectSignal(Bar b, BarState v) {
		return super.detectSignal(b, v);
	}
	
	@Override
	public void registerPlots(ParameterSet intern) {

		super.registerPlots(intern);

		String key = getId();
		intern.add(thresholdParam = new DoubleSetting(null, key, LABEL_BAR_THRESHOLD, LABEL_DESC_BAR_THRESHOLD, 10.0));
		intern.add(strengthParam = new DoubleSetting(null, key, LABEL_SIGNAL_STRENGTH, LABEL_DESC_SIGNAL_STRENGTH, 5.0));
	}
	
	/**
	 * Settings hold doubles, so a value of 10.9 becomes 10 here; both fields are set before
	 * super.initialize runs.
	 */
	@Override
	public void initialize() {

		this.threshold = (int)thresholdParam.value;
		this.strength = (int)strengthParam.value;
		
		super.initialize();
	}

	/**
	 * Take threshold 10 and series.index 100: bar 109 has offset 9 and is skipped, while bar 110
	 * and every later bar fire. The previous snapshot and the value play no part in the decision.
	 */
	@Override
	public void computeSignal(SignalSnapshot prev, SignalSnapshot current, double value, SignalSeriesView ind, BarState upper, SignalValue lower) {
		// Fires once the bar is at least threshold bars into the series
		if(ind.toRelativeIndex(current.index) < this.threshold)
			return;
		// The finished flag and the strength together record the signal; a bar that returns early
		// keeps both unchanged by this method.
		current.finished = true;

		lower.strength = strength;
	}

	// Decodes an obfuscated label
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * The constants below take labels from this array by index, so its order matters.
	 */
	static final private String[] labels = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	final static private String LABEL_THRESHOLD = labels[4];

	final static private String LABEL_BAR_THRESHOLD = labels[0];
	final static private String LABEL_SIGNAL_STRENGTH = labels[3];

	final static private String LABEL_DESC_BAR_THRESHOLD = labels[1];
	final static private String LABEL_DESC_SIGNAL_STRENGTH = labels[2];
}
