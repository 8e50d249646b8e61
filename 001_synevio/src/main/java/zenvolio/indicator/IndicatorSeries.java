/*
 * Computes the commodity channel index on each bar that has a full window of period bars. accept
 * holds off until then. evaluate averages the typical price over the window, takes the mean
 * absolute deviation from that average, and emits the scaled distance of the current bar's typical
 * price. initialize reads parameters created in registerPlots, so registerPlots must run first.
 */
package zenvolio.indicator;

/**
 * Commodity channel index over a period: (typical price - its average) / (0.015 * its mean deviation from the
 * average), the typical price being (high + low + close) / 3.
 */
public class IndicatorSeries extends Indicator {
    private static final String[] keys = {"", ""};

    protected LevelSeries inputParam;
    protected DoubleSetting periodParam;
    public Indicator input;
    public int period;

    public IndicatorSeries(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(periodParam = new DoubleSetting(null, id, keys[1], keys[1], 20d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        period = Math.max(1, (int) periodParam.value);
        leftChildren.add(input);
    }

    private double typical(int i) {
        Bar bar = input.barAt(i);
        return (bar.high + bar.low + bar.close) / 3d;
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        // The window starts at index - period + 1, so the first bar with a full window is period -
        // 1; earlier bars emit nothing.
        if (curr.index < period - 1) {
            return false;
        }
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        int i = curr.index;
        double mean = 0;
        for (int j = i - period + 1; j <= i; j++) {
            mean += typical(j) / period;
        }
        double deviation = 0;
        for (int j = i - period + 1; j <= i; j++) {
            deviation += Math.abs(typical(j) - mean) / period;
        }
        // A flat window has zero deviation and gives 0 instead of dividing by zero, so period 1
        // always yields 0. Example with period 2 and typical prices 10 then 12: mean 11, deviation
        // 1, result (12 - 11) / (0.015 * 1) = 66.67.
        sample.value = deviation == 0 ? 0 : (typical(i) - mean) / (0.015 * deviation);
        emit(sample);
        return true;
    }
}
