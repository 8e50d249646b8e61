package zenvolio.indicator;

/**
 * The derivative of the input: type 0 is the first derivative, the slope per bar of the least-squares line through
 * the input's last bars; type 1 the second derivative, the change of that slope from the bar before. Relative (1)
 * gives the slope in percent of the input's value; centred (1) draws each value in the middle of its bars.
 */
public class DerivIndicator extends Indicator {
    private static final String[] keys = {"", "", "", "", ""};
    private static final String[] names = {"", ""};
    public static final int[] typeCodes = {0, 1};

    protected DoubleSetting barsParam;
    protected DoubleSetting centerParam;
    protected DoubleSetting relativeParam;
    protected LevelSeries inputParam;
    protected DoubleSetting typeParam;
    public Indicator input;
    public int bars;
    public int type;
    public boolean relative;

    public DerivIndicator(String id) {
        super(id, keys[0], keys[0]);
    }

    public static String[] typeNames() {
        return names;
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[3], keys[3], 3, Indicator.class));
        parameters.add(barsParam = new DoubleSetting(null, id, keys[0], keys[0], 10d));
        parameters.add(centerParam = new DoubleSetting(null, id, keys[1], keys[1], 0d));
        parameters.add(relativeParam = new DoubleSetting(null, id, keys[2], keys[2], 0d));
        parameters.add(typeParam = new DoubleSetting(null, id, keys[4], keys[4], 0d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        bars = Math.max(2, (int) barsParam.value);
        relative = relativeParam.value == 1d;
        type = (int) typeParam.value;
        setSourceShift(input, centerParam.value == 1d ? (bars - 1) / 2 : 0);
        leftChildren.add(input);
    }

    /** Decimals shown for the values: two more than the input's prices. */
    public int getScaleMax() {
        return getValueScale();
    }

    /** The smallest step shown. */
    public double getScaleMin() {
        return getValuePrecision();
    }

    /** The least-squares slope per bar over the bars that end at bar i, or EMPTY without the data. */
    protected double slope(int i) {
        double sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (int j = i - bars + 1; j <= i; j++) {
            double y = input.valueAt(j);
            if (y == EMPTY) {
                return EMPTY;
            }
            sx += j;
            sy += y;
            sxx += (double) j * j;
            sxy += j * y;
        }
        double s = (bars * sxy - sx * sy) / (bars * sxx - sx * sx);
        return relative ? 100 * s / input.valueAt(i) : s;
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        if (!hasEnoughData(prev, curr, minTime, input, bars + type)) {
            return false;
        }
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        double s = slope(curr.index);
        if (type == 1 && s != EMPTY) {
            double before = slope(curr.index - 1);
            s = before == EMPTY ? EMPTY : s - before;
        }
        sample.value = s;
        emit(sample);
        return true;
    }
}
