/*
 * Wraps one inner indicator so that it becomes a left child of this one when initialize runs, and
 * also holds a timeframe, level and depth that setState sets together. setInner calls invalidate
 * only when it is given a different reference. The inner indicator must therefore be set before
 * initialize for it to be added as a child.
 */
package zenvolio.indicator;

import zenvolio.gui.ChartLine;

public class ChainIndicator extends Indicator {

	public Indicator inner;
	public double level;
	public int depth;
	public Timeframe state;

	private static final String LABEL = decode("");

	public ChainIndicator(Indicator inner, String className) {
		this(className);

		setInner(inner);
	}

	public ChainIndicator(String className) {
		super(className, LABEL, LABEL);
	}

	/**
	 * Reverses the XOR encoding of a string constant.
	 */
	private static String decode(String text) {
		// Each character is XORed with one of five fixed keys, chosen by its position modulo 5, so
		// running the routine twice gives back its input; the result is interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 55;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void setInner(Indicator inner) {
		// A repeated call with the same reference returns here and skips invalidate.
		if (this.inner == inner) {
			return;
		}

		this.inner = inner;


		invalidate();
	}

	public void setState(Timeframe state, double level, int depth) {
		if (state != this.state || depth != this.depth || level != this.level) {
			this.state = state;
			this.depth = depth;
			this.level = level;
		}
	}
	


	/*
	 * (non-Javadoc)
	 * 
	 * @see zenvolio.indicator.Indicator#initialize()
	 */
	@Override
	public synchronized void initialize() {

		leftChildren.add(inner);
	}

	public boolean computeBar(IndicatorState prevState, IndicatorState current, double newbar) {

		assert false;

		return true;
	}

	public boolean computeRange(IndicatorState prevState, IndicatorState current, double newbar) {

		assert false;

		return true;
	}

}
