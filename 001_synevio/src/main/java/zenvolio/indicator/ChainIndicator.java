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
		if (this.inner == inner) {
			return;
		}

		this.inner = inner;

		this.baseIndicator = inner;

		invalidate();
	}

	public void setState(Timeframe state, double level, int depth) {
		if (state != this.state || depth != this.depth || level != this.level) {
			this.state = state;
			this.depth = depth;
			this.level = level;
		}
	}
	
	public void setStateFrom(Indicator indicator, int depth) {
		setState(indicator.timeframe, indicator.getLevel(), depth);
	}
	
	public void copyStateFrom(Indicator indicator) {
		setState(indicator.timeframe, indicator.getLevel(), indicator.getDepth());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see zenvolio.indicator.Indicator#reset()
	 */
	@Override
	public synchronized void reset() {
		if (statistics.count == 0) {

			return;
		}

		super.reset();

		inner.reset();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see zenvolio.indicator.Indicator#initialize()
	 */
	@Override
	public synchronized void initialize() {
		configure(state, level, depth);

		sources.add(inner);
	}

	@Override
	public boolean computeBar(IndicatorState prevState, IndicatorState current, double newbar) {

		assert false;

		return true;
	}

	@Override
	public boolean computeRange(IndicatorState prevState, IndicatorState current, double newbar) {

		assert false;

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see zenvolio.indicator.Indicator#format(double, double, char,
	 * zenvolio.gui.ChartLine)
	 */
	@Override
	public String format(double min, double max, char format, ChartLine line) {

		return super.format(min, max, format, line);
	}
}
