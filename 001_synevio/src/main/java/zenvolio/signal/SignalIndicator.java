package zenvolio.signal;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zenvolio.fast.ParamsChartTab;
import zenvolio.fast.ParamsInd;
import zenvolio.fast.ParamsIndGeneric;
import zenvolio.fast.ParamsIndGenericSignal;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Bar;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.ValueSeries;
import zenvolio.indicator.BarState;
import zenvolio.indicator.LevelSeries;
import zenvolio.indicator.IndicatorState;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.imps.SignatureParser;

/**
 * Indicator whose entries carry an integer signal code. <p>
 *
 * Positive codes are long signals, negative codes are short signals and
 * 0 means no signal.
 */
public class SignalIndicator extends Indicator {

	//--------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------

	/** Parameter keys and labels, stored encoded. */
	private static final String[] TEXTS = decodeAll("", "", "", "", "", "", "", "", "", "");

	private static final String KEY_BASE_INDICATOR = TEXTS[0];
	private static final String LABEL_SHORT_SIGNAL = TEXTS[1];
	private static final String LABEL_LONG_SIGNAL = TEXTS[2];
	private static final String LABEL_BASE_INDICATOR = TEXTS[3];
	private static final String LABEL_LONG_EXIT = TEXTS[4];
	private static final String KEY_SHORT_EXIT = TEXTS[5];
	private static final String KEY_LONG_EXIT = TEXTS[6];
	private static final String KEY_LONG_SIGNAL = TEXTS[7];
	private static final String LABEL_SHORT_EXIT = TEXTS[8];
	private static final String KEY_SHORT_SIGNAL = TEXTS[9];

	//--------------------------------------------------------------------------
	// Properties
	//--------------------------------------------------------------------------

	/** Level sets: values, integer codes and display strings. */
	public static double[] levelsNine = {5, 1, 2, 3, 0, -5, -1, -2, -3};
	public static int[] levelCodesNine = {5, 1, 2, 3, 0, -5, -1, -2, -3};
	public static String[] levelNamesNine = decodeAll("", "", "", "", "", "", "", "", "");
	public static double[] levelsTen = {99, 5, 1, 2, 3, 0, -5, -1, -2, -3};
	public static int[] levelCodesTen = {99, 5, 1, 2, 3, 0, -5, -1, -2, -3};
	public static String[] levelNamesTen = decodeAll("", "", "", "", "", "", "", "", "", "");
	public static double[] levelsSeventeen = {8, 7, 6, 5, 4, 3, 2, 1, 0, -1, -2, -3, -4, -5, -6, -7, -8};
	public static int[] levelCodesSeventeen = {8, 7, 6, 5, 4, 3, 2, 1, 0, -1, -2, -3, -4, -5, -6, -7, -8};
	public static String[] levelNamesSeventeen = decodeAll("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

	public int[] barCodes;
	protected static int[] emptyCodes = new int[0];

	/** Buffer indicator-value objects for internal calculus.*/
	protected SignalValue bufferA = new SignalValue();

	/** Buffer indicator-value objects for internal calculus.*/
	protected SignalValue tempValue = new SignalValue();

	/** Buffer indicator-value objects for internal calculus.*/
	protected SignalValue bufferB = new SignalValue();

	/** Buffer entry used when computing a range signal.*/
	protected BarState rangeBuffer;

	//--------------------------------------------------------------------------
	// Instance Properties
	//--------------------------------------------------------------------------

	/** Reference to the base indicator. */
	public Indicator baseInd;

	/** Reference indicator; defaults to the base indicator. */
	public Indicator refInd;

	/** Entry buffer created by the reference indicator. */
	public BarState refRange;

	/** Entry buffer created by the base indicator. */
	public BarState baseRange;

	/** When set, signal codes are mirrored to the opposite side. */
	public boolean reversed;

	/** Ready flag, set on construction and on refresh. */
	public boolean ready;

	/** Whether computed prices are passed through normalizePrice. */
	public boolean filterEnabled;

	/** The parameters, in the order they are declared. */
	protected ValueSeries longSignalParam;
	protected ValueSeries shortSignalParam;
	protected ValueSeries longExitParam;
	protected ValueSeries shortExitParam;
	protected LevelSeries baseIndParam;

	public int upLevelCode;
	public int downLevelCode;
	public int upExitCode;
	public int downExitCode;

	//--------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------

	public SignalIndicator(String params, String indClassName, String name) {
		this(params, indClassName, name, null);		//creates indicator
	}
	/** A candle signal: it marks the bars of its base indicator where one of its candle patterns forms. */
	public SignalIndicator(String id) {
		this(id, id, id);
		this.candles = new int[0];
	}
	public SignalIndicator(String params, String indClassName, String name, Object parent) {
		super(params, indClassName, name);

		this.barCodes = emptyCodes;
		this.ready = true;
	}

	@Override
	public synchronized void registerPlots(ParameterSet params) {
		String LC = getId();
		params.add(longSignalParam = new ValueSeries(null, LC, KEY_LONG_SIGNAL, LABEL_LONG_SIGNAL, levelsTen, 99.0));
		params.add(shortSignalParam = new ValueSeries(null, LC, KEY_SHORT_SIGNAL, LABEL_SHORT_SIGNAL, levelsTen, 99.0));
		params.add(longExitParam = new ValueSeries(null, LC, KEY_LONG_EXIT, LABEL_LONG_EXIT, levelsSeventeen, 0.0));
		params.add(shortExitParam = new ValueSeries(null, LC, KEY_SHORT_EXIT, LABEL_SHORT_EXIT, levelsSeventeen, 0.0));
		params.add(baseIndParam = new LevelSeries(null, LC, KEY_BASE_INDICATOR, LABEL_BASE_INDICATOR, 3, baseType()));
		super.registerPlots(params);
	}

	public void onInit() {

	}

	/**
	 * Resolves the base and reference indicators and reads the signal parameters.
	 */
	@Override
	public void initialize() {
		{
			baseInd = findBaseInd();
			{
				if (baseInd != null) {
					this.leftChildren.add(baseInd);
				}
				refInd = getBaseInd();
			}
			{
				if (refInd == null) refInd = baseInd;
				if (refInd != baseInd) {
					{
						if (this.refInd != null) {
							this.leftChildren.add(0, refInd);
						}
					}
				}
			}
			{
				if (this.leftChildren.size() == 0) {
					this.leftChildren.add(null); //placeholder
				}
				if (refInd == null) {
					refRange = new BarState();
				}
				else {
					refRange = refInd.newEntry();
				}
			}
		}
		{
			if (baseInd == null) {
				baseRange = new BarState();
				rangeBuffer = new SignalValue();
			}
			else {
				baseRange = baseInd.newEntry();
				rangeBuffer = baseInd.newEntry();
			}
		}

		this.ready = true;
		{
			{
				upLevelCode = (int)longSignalParam.value;
				downLevelCode = (int)shortSignalParam.value;

				upExitCode = (int)longExitParam.value;
				downExitCode = (int)shortExitParam.value;
			}

			this.filterEnabled = usesHistory();
			applyBase();
			onInit();
		}

	}

	//--------------------------------------------------------------------------
	// Calculation Functions
	//--------------------------------------------------------------------------

	/** Attaches the base indicator. */
	public void applyBase() { setSourceOffset(baseInd, 0); }

	public Indicator findBaseInd() { return baseIndParam.getIndicator(); }
	public Class<?> baseType() { return Indicator.class; }

	public Indicator getBaseInd() { return baseInd; }

	/** Whether computed prices are passed through normalizePrice. Default is <code>true</code>. */
	public boolean usesHistory() { return true; }

	@Override
	public boolean accept(IndicatorState prev, IndicatorState indBar, double open) {
		// the engine has copied the state of the bar before into this one, which keeps its own index and time
		return !indBar.finished;
	}

	/**
	 * Computes the signal for the current bar, maps it to the configured codes
	 * and exit offsets and stores it.
	 *
	 * @param prev Previous indicator bar.
	 * @param indBar The current indicator bar.
	 */
	@Override
	public boolean evaluate(IndicatorState prev, IndicatorState indBar, double open) {
		// -8.7654231E8 marks an empty price
		this.tempValue.copyFrom(DefaultValueHolder.defaultValue);
		this.tempValue.strength = 0;	//NULL
		this.tempValue.price = -8.7654231E8;

		if(!this.ready)
		{
			if (!indBar.finished) {
				this.tempValue.lower = this.tempValue.upper + 1.0;
			}
		}

		this.computeSignal(prev, indBar, open, this.refInd.fillCode(indBar.index, this.refRange), this.baseInd.fillCode(indBar.index, this.baseRange), this.tempValue);
		if(this.tempValue.strength == 0
				|| (this.tempValue.strength > 0 && this.upLevelCode == 0)
				|| (this.tempValue.strength < 0 && this.downLevelCode == 0))
		{
			this.tempValue.strength = 0;
			this.tempValue.price = -8.7654231E8;
			this.storeEntry(this.tempValue);
			return true;
		}

		if(this.tempValue.strength > 0 && this.upLevelCode != 99)
			this.tempValue.strength = this.upLevelCode;
		else if(this.tempValue.strength < 0 && this.downLevelCode != 99)
			this.tempValue.strength = this.downLevelCode;

		if(this.tempValue.price == -8.7654231E8)
		{
			this.tempValue.price = this.baseRange.price;
		}
		else if(this.filterEnabled)
		{
			this.tempValue.price = normalizePrice(this.tempValue.price);
		}

		if(this.tempValue.strength > 0 && this.upExitCode != 0 && this.tempValue.price != -8.7654231E8)
			this.tempValue.price = this.offsetPrice(this.tempValue.price, this.upExitCode);
		else if(this.tempValue.strength < 0 && this.downExitCode != 0 && this.tempValue.price != -8.7654231E8)
			this.tempValue.price = this.offsetPrice(this.tempValue.price, this.downExitCode);

		this.normalizeSignal(this.tempValue);

		this.storeEntry(this.tempValue);
		return true;
	}

	/** Fills the given value with a long or short signal placed relative to the next bar's high or low. */
	public void computeRange(boolean up, SignalValue indBar) {
		this.baseInd.fillCode(this.state.index + 1, this.rangeBuffer);
		if(this.rangeBuffer.price == -8.7654231E8)
		{
			this.baseInd.fillCode(this.state.index, this.rangeBuffer);
		}

		double high = this.rangeBuffer.getIndex();
		double low = this.rangeBuffer.getLower();
		if(high == low)
		{
			indBar.strength = up ? 2 : -2;
			indBar.price = this.rangeBuffer.getPrice();
			return;
		}

		int nBar = (int)Math.rint((high - low)/this.baseInd.getTickSize().doubleValue());
		int offset = (int)((double)this.getOffsetFactor() * (double)nBar);
		if(up)
		{
			indBar.strength = 1;
			indBar.price = this.baseInd.offsetPrice(this.rangeBuffer.getIndex(), -offset);
		}
		else
		{
			indBar.strength = -1;
			indBar.price = this.baseInd.offsetPrice(this.rangeBuffer.getLower(), offset);
		}

	}

	@Override
	public synchronized void rewind(int index) {
		super.rewind(index);
		if(index == 0)
		{
			this.barCodes = emptyCodes;
		}
	}

	//--------------------------------------------------------------------------
	// Signal Methods
	//--------------------------------------------------------------------------

	/** How far a mark stands off its bar, as a part of the bar's range. */
	public double getOffsetFactor() {
		return 0.1;
	}

	public void normalizeSignal(SignalValue value) {
		if(reversed) {
			if (value.strength == 5) value.strength = -5;
			else if (value.strength == 1) value.strength = -2;
			else if (value.strength == 2) value.strength = -1;
			else if (value.strength == 3) value.strength = -3;
			else if (value.strength == -1) value.strength = 2;
			else if (value.strength == -2) value.strength = 1;
			else if (value.strength == -3) value.strength = 3;
			else if (value.strength == -5) value.strength = 5;
		}
	}

	/** Seed of the random numbers of the random signals. */
	public long seed;
	protected final Random generator = new Random();

	public void setSeed(long seed) { this.seed = seed; }

	/** Starts the random numbers from the seed and x (e.g. the bar's time), so that a bar gets the same ones each time it is computed. */
	public void setCurrent(double x) { long bits = Double.doubleToLongBits(x); generator.setSeed(seed * 31 + (bits ^ bits >>> 32)); }

	public Double nextValue() { return generator.nextDouble(); }

	public int randomInt(int bound) { return generator.nextInt(bound); }

	/** Gives the value a long signal, or a short one when inverted. */
	public void emitSignal(boolean invert, SignalValue value) { value.strength = invert ? -2 : 2; }

	//--------------------------------------------------------------------------
	// IndicatorSeries Methods
	//--------------------------------------------------------------------------

	public synchronized void resizeCodes(int length) {

		if(this.barCodes.length < this.values.length) {

			int[] oldCodes = this.barCodes;
			int[] newCodes = new int[this.values.length];

			int i;
			for(i = 0; i < oldCodes.length; i++) {
				newCodes[i] = oldCodes[i];
			}
			for(; i < newCodes.length; i++) {
				newCodes[i] = 0;
			}
			this.barCodes = newCodes;
		}
	}

	@Override
	public BarState newEntry() { return new SignalValue(); }

	public static int pivotStrength(Indicator ind, int index) {
		if(index > 1)
		{
			double pivotValue = ind.valueAt(index);
			if(pivotValue == -8.7654231E8)
				return 0;

			// the first value before the pivot is the reference; the first differing value decides
			double min = -999999.0D;
			for(int i = index - 1; i >= 0; i--)
			{
				double band = ind.valueAt(i);
				if(band == -8.7654231E8)
					return 0;

				if(min == -999999.0D)
					min = band;

				if(band > min)
				{
					if(min >= pivotValue)
						return -1;
					if(min < pivotValue)
						return 2;
				}
				else if(band < min)
				{
					if(min <= pivotValue)
						return 1;
					if(min > pivotValue)
						return -2;
				}
			}

			return 0;
		}
		else
			return 0;
	}

	public static int crossCode(Indicator ind, int index, double crossVal) {
		double current = ind.valueAt(index);
		if(index > 0)
		{
			double previous = ind.valueAt(index - 1);
			return current >= crossVal? (previous >= crossVal? 1: 2): (previous < crossVal? -1: -2);
		}
		else
			return 0;
	}

	public static int crossCodeOther(Indicator ind, int index, Indicator other) {
		if(index > 0)
		{
			double current = ind.valueAt(index);
			double previous = ind.valueAt(index - 1);

			int otherIndex = other.timeline().indexOf(ind.timeAt(index));
			if(otherIndex > 0)
			{
				double otherCurrent = other.valueAt(otherIndex);
				double otherPrevious = other.valueAt(otherIndex - 1);
				if(current != -8.7654231E8 && previous != -8.7654231E8 && otherCurrent != -8.7654231E8 && otherPrevious != -8.7654231E8)
					return current >= otherCurrent?(previous >= otherPrevious?1:2):(previous < otherPrevious?-1:-2);
				else
					return 0;
			}
			else
				return 0;
		}
		else
			return 0;
	}

	public SignalValue getCodeEntry(int index, SignalValue value) {
		return (SignalValue) fillCode(index, value);
	}

	public int codeAt(int index) {
		return index >= 0 && index < this.barCodes.length ? this.barCodes[index] : -876542310;
	}

	public int codeAtValue(double x) {
		int index = this.timeline().indexOf(x);
		return index == -1? -876542310: this.codeAt(index);
	}

	public int codeAtPrice(double x) {
		int index = this.timeline().indexBefore(x);
		return index == -1? -876542310: this.codeAt(index);
	}

	public SignalValue getEntryAt(double x, SignalValue value) {
		return getCodeEntry(this.timeline().indexOf(x), value);
	}

	public SignalValue getEntryAtRounded(double x, SignalValue value) {
		return getCodeEntry(this.timeline().indexNearest(x), value);
	}

	@Override
	public synchronized void setEntry(int index, BarState value) {
		if(!(value instanceof SignalValue)) {
			super.setEntry(index, value);
		} else {
			this.storeCode(index, (SignalValue) value);
		}

	}
	@Override
	public synchronized void setEntryAt(int index, BarState value, boolean update, IndicatorState indBar) {
		if(!(value instanceof SignalValue)) {
			super.setEntryAt(index, value, update, indBar);
		} else {
			this.storeCodeAt(index, (SignalValue) value, update, indBar);
		}
	}

	public synchronized void storeCode(int index, SignalValue value) {
		super.setEntry(index, value);
		this.resizeCodes(index + 1);
		this.barCodes[index] = value.strength;
	}

	public synchronized void storeCodeAt(int index, SignalValue value, boolean update, IndicatorState indBar) {
		super.setEntryAt(index, value, update, indBar);
		this.resizeCodes(index + 1);
		this.barCodes[index] = value.strength;
	}

	public synchronized int storeEntry(SignalValue value) { storeCode(this.state.index, value); return this.state.index; }

	public synchronized int addEntry(SignalValue value, boolean update, IndicatorState indBar) {
		storeCodeAt(this.state.index, value, update, indBar);
		return this.state.index;
	}

	@Override
	public BarState fillCode(int index, BarState value) {
		super.fillCode(index, value);
		if(value instanceof SignalValue)
		{
			if(value.lower == -1.0D || index >= this.barCodes.length)
			{
				((SignalValue) value).strength = 0;
			}
			else
			{
				((SignalValue) value).strength = this.barCodes[index];
			}
		}

		return value;
	}

	public void computeSignal(IndicatorState prev, IndicatorState indBar, double open,
							  BarState refEntry, BarState baseEntry, SignalValue value) {
		onCompute(refEntry, baseEntry, value);
	}

	/**
	 * Hook for subclasses to compute the signal into the given value.
	 *
	 * @param refEntry Current entry of the reference indicator.
	 * @param baseEntry Current entry of the base indicator.
	 */
	public void onCompute(BarState refEntry, BarState baseEntry, SignalValue value) {
		if (candles != null) markCandle(baseEntry.index, value);
	}

	//--------------------------------------------------------------------------
	// Candle patterns
	//--------------------------------------------------------------------------

	private static List<SignatureParser> candlePatterns;

	/** The patterns of a candle signal, by index; null for the other signals. */
	protected int[] candles;

	/** Where a candle signal puts its marks: above the bars when negative, below them otherwise. */
	protected double candlePosition = -1.0;

	/** The candle patterns, in the order of their indexes. */
	public static synchronized List<SignatureParser> getSignals() {
		if (candlePatterns == null) {
			candlePatterns = new ArrayList<SignatureParser>();
			candlePatterns.add(new SignatureParser(1, "White candle", "The bar closes above its open.", "candle_white.png", "W0"));
			candlePatterns.add(new SignatureParser(2, "Black candle", "The bar closes below its open.", "candle_black.png", "B0"));
			candlePatterns.add(new SignatureParser(3, "Up bar", "The bar closes above the close of the bar before.", "candle_up.png", "U0"));
			candlePatterns.add(new SignatureParser(4, "Down bar", "The bar closes below the close of the bar before.", "candle_down.png", "D0"));
		}
		return candlePatterns;
	}

	public static SignatureParser getSignal(int index) {
		for (SignatureParser pattern : getSignals()) {
			if (pattern.index == index) return pattern;
		}
		return null;
	}

	/** A candle signal takes its patterns from the text, each digit the index of one; returns the signal's id. */
	public Object setParam(String key, String v) {
		if (candles == null) {
			super.setParam(key, (Object) v);
			return getId();
		}
		int n = 0;
		int[] ids = new int[v.length()];
		for (int i = 0; i < v.length(); i++) {
			if (Character.isDigit(v.charAt(i))) ids[n++] = v.charAt(i) - '0';
		}
		candles = java.util.Arrays.copyOf(ids, n);
		invalidate();
		return getId();
	}

	/** A candle signal's one number is the position of its marks. */
	@Override
	public void setParam(String key, double v) {
		if (candles == null) {
			super.setParam(key, v);
			return;
		}
		candlePosition = v;
		invalidate();
	}

	/** Marks bar i with the first of the patterns that forms on it: its index, over the high or (positive) under the low. */
	protected void markCandle(int i, SignalValue value) {
		Bar bar = barAt(i);
		for (int id : candles) {
			SignatureParser pattern = getSignal(id);
			if (bar != null && pattern != null && pattern.signature != null && candleFits(pattern.signature, i)) {
				value.strength = candlePosition < 0 ? -id : id;
				value.price = candlePosition < 0 ? bar.high : bar.low;
				return;
			}
		}
	}

	/**
	 * Whether the bar that the signature's digit counts back from bar i is a white (W: closes above its open),
	 * black (B: below its open), up (U: above the close before) or down (D: below the close before) bar.
	 */
	protected boolean candleFits(String signature, int i) {
		int j = i - (signature.charAt(1) - '0');
		Bar bar = barAt(j);
		Bar before = barAt(j - 1);
		switch (signature.charAt(0)) {
			case 'W': return bar != null && bar.close > bar.open;
			case 'B': return bar != null && bar.close < bar.open;
			case 'U': return bar != null && before != null && bar.close > before.close;
			case 'D': return bar != null && before != null && bar.close < before.close;
			default: return false;
		}
	}

	/** The signal draws no panes of its own: its marks go into the pane of the indicator it is displayed with. */
	public void setupChartLines(ParamsChartTab tab, ParamsIndGeneric p, ChartLine[] lines) {
		p.mSeries = new PlotSettings[0];
	}

	public void initSignalChart(ParamsChartTab tab, ParamsIndGeneric mPI) {
		ParamsIndGenericSignal p = (ParamsIndGenericSignal)mPI;
		int lineNo = -1;
		int seriesNo = -1;

		Indicator primaryInd = ParamsInd.resolveIndicator(tab.mPCW, tab, mPI.mDisplayWith);
		p.mLabels = new ChartLine[1];
		p.mLabels[++lineNo] = new ChartLine(p.primarySignal, primaryInd != null? primaryInd: p.primarySignal, p.mDisplayWith, p.mIconPosition, p.mIconLong, p.mIconShort, 6);
		p.mLabels[lineNo].mode = 1;
		p.mLabels[lineNo].typeId = ParamsIndGeneric.resolveType(p.mIndClassName);
		setupChartLines(tab, p, p.mLabels);

		assert lineNo + 1 == p.mLabels.length;
		assert seriesNo + 1 == p.mSeries.length;
	}

	//--------------------------------------------------------------------------
	// Encoded Strings
	//--------------------------------------------------------------------------

	private static String[] decodeAll(String... texts) {
		String[] result = new String[texts.length];
		for (int i = 0; i < texts.length; i++) {
			result[i] = decode(texts[i]);
		}
		return result;
	}

	/** Decodes a string stored XOR-encoded with a five-character repeating key. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 26;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		}
		return new String(chars).intern();
	}
}
