package zenvolio.indicator;

/**
 * Trend in band: a fast average of the input over the trend period, inside a band around a slow average over the
 * band period, the offset times the input's standard deviation over the band period above and below it. The value
 * (and that of bandPosition) is where the fast average stands in the band: -100 at the lower line, 100 at the upper.
 * A style of 1 averages exponentially, else simply; centred (1) draws the average or the band in the middle of its
 * period.
 */
public class TibIndicator extends Indicator {
    private static final String[] keys = {"", "", "", "", "", "", "", ""};

    protected LevelSeries inputParam;
    protected DoubleSetting centerParam;
    protected DoubleSetting bandCenterParam;
    protected DoubleSetting trendPeriodParam;
    protected DoubleSetting bandPeriodParam;
    protected DoubleSetting offsetParam;
    protected DoubleSetting fastStyleParam;
    protected DoubleSetting slowStyleParam;
    public Indicator input;
    public int trendPeriod;
    public int bandPeriod;
    public double offset;
    protected int trendShift;
    protected int bandShift;
    public final Indicator average;
    /** The slow average, the middle of the band. */
    public final Indicator trend;
    public final BandIndicator bandPosition;

    public TibIndicator(String id) {
        super(id, keys[0], keys[0]);
        average = new Indicator(id, keys[0], keys[0]);
        trend = new Indicator(id, keys[0], keys[0]);
        bandPosition = new BandIndicator(id);
        for (Indicator line : new Indicator[] {average, trend, bandPosition}) {
            line.link(this);
            lines.add(line);
        }
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(centerParam = new DoubleSetting(null, id, keys[1], keys[1], 0d));
        parameters.add(bandCenterParam = new DoubleSetting(null, id, keys[2], keys[2], 0d));
        parameters.add(trendPeriodParam = new DoubleSetting(null, id, keys[3], keys[3], 5d));
        parameters.add(bandPeriodParam = new DoubleSetting(null, id, keys[4], keys[4], 25d));
        parameters.add(offsetParam = new DoubleSetting(null, id, keys[5], keys[5], 1d));
        parameters.add(fastStyleParam = new DoubleSetting(null, id, keys[6], keys[6], 1d));
        parameters.add(slowStyleParam = new DoubleSetting(null, id, keys[7], keys[7], 1d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        trendPeriod = Math.max(1, (int) trendPeriodParam.value);
        bandPeriod = Math.max(1, (int) bandPeriodParam.value);
        offset = offsetParam.value;
        trendShift = centerParam.value == 1d ? (trendPeriod - 1) / 2 : 0;
        bandShift = bandCenterParam.value == 1d ? (bandPeriod - 1) / 2 : 0;
        leftChildren.add(input);
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        if (!hasEnoughData(prev, curr, minTime, input, Math.max(trendPeriod, bandPeriod))) {
            return false;
        }
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        int i = curr.index;
        double fast = average(input, i, trendPeriod, fastStyleParam.value == 1d, this.average, i - trendShift);
        double slow = average(input, i, bandPeriod, slowStyleParam.value == 1d, trend, i - bandShift);
        double mean = average(input, i, bandPeriod, false, null);
        double squares = 0;
        for (int j = i - bandPeriod + 1; j <= i; j++) {
            double d = input.valueAt(j) - mean;
            squares += d * d;
        }
        double width = offset * Math.sqrt(squares / bandPeriod);
        double position = width == 0 ? 0 : (fast - slow) / width * 100;
        average.store(i - trendShift, fast);
        trend.store(i - bandShift, slow);
        bandPosition.upperBand.store(i - bandShift, slow + width);
        bandPosition.lowerBand.store(i - bandShift, slow - width);
        bandPosition.store(i, position);
        store(i, position);
        return true;
    }

    /** The average at bar i; an exponential one goes on from its value stored for the bar before (at - 1). */
    private static double average(Indicator series, int i, int n, boolean exponential, Indicator out, int at) {
        double before = exponential ? out.valueAt(at - 1) : EMPTY;
        if (before == EMPTY) {
            return Indicator.average(series, i, n, false, null);
        }
        return before + 2d / (n + 1) * (series.valueAt(i) - before);
    }
}
