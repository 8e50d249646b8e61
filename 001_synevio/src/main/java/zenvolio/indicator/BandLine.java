/*
 * Registers two input series and two numbers and reads them once in initialize. On each bar it
 * combines both inputs' values at that index into one emitted sample; accept does the same work as
 * evaluate, so the first usable bar needs no warm-up.
 */
package zenvolio.indicator;

/**
 * A line drawn at the base indicator's value times a factor, plus an offset times the secondary indicator's value (or
 * plus the offset alone without a secondary indicator).
 */
public class BandLine extends Indicator {
    private static final String[] keys = {"", "", "", ""};

    protected LevelSeries baseParam;
    protected LevelSeries secondaryParam;
    protected DoubleSetting factorParam;
    protected DoubleSetting offsetParam;
    public Indicator base;
    public Indicator secondary;
    public double factor;
    public double offset;

    public BandLine(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(baseParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(secondaryParam = new LevelSeries(null, id, keys[1], keys[1], 3, Indicator.class));
        parameters.add(factorParam = new DoubleSetting(null, id, keys[2], keys[2], 1d));
        parameters.add(offsetParam = new DoubleSetting(null, id, keys[3], keys[3], 0d));
    }

    @Override
    public void initialize() {
        base = baseParam.getIndicator();
        secondary = secondaryParam.getIndicator();
        factor = factorParam.value;
        offset = offsetParam.value;
        leftChildren.add(base);
        leftChildren.add(secondary);
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        // With no base indicator b becomes EMPTY, and the bar is skipped below.
        double b = base == null ? EMPTY : base.valueAt(curr.index);
        // Without a secondary the multiplier is 1, so the offset is added as it stands. For
        // example, base 100, factor 1.02 and offset 0.5 give 102.5; with a secondary value of 4
        // they give 104.
        double s = secondary == null ? 1d : secondary.valueAt(curr.index);
        // A missing value in either input yields no sample for the bar, rather than a number built
        // from EMPTY.
        if (b == EMPTY || s == EMPTY) {
            return false;
        }
        sample.value = b * factor + offset * s;
        emit(sample);
        return true;
    }
}
