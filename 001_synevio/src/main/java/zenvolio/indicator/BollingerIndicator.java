/*
 * Reads its settings once in initialize. For each bar it computes the mean over the period and the
 * standard deviation around it, then stores the centre and both bands into three linked lines it
 * owns. accept waits until hasEnoughData passes before delegating to evaluate.
 */
package zenvolio.indicator;

/**
 * Bollinger bands: the average of the input over the period, and bands the width times the standard deviation over
 * the same bars above and below it. Smoothing 1 averages exponentially, else simply; centred (1) draws each value in
 * the middle of its period.
 */
public class BollingerIndicator extends Indicator {
    private static final String[] keys = {"", "", "", "", ""};

    protected LevelSeries inputParam;
    protected DoubleSetting centerParam;
    protected DoubleSetting periodParam;
    protected DoubleSetting smoothParam;
    protected DoubleSetting widthParam;
    public Indicator input;
    public int period;
    public boolean exponential;
    public double width;
    public final Indicator average;
    public final BandIndicator bands;

    public BollingerIndicator(String id) {
        super(id, keys[0], keys[0]);
        average = new Indicator(id, keys[0], keys[0]);
        bands = new BandIndicator(id);
        // The average and both band lines are linked to this indicator and added to its lines.
        for (Indicator line : new Indicator[] {average, bands.upperBand, bands.lowerBand}) {
            line.link(this);
            lines.add(line);
        }
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(centerParam = new DoubleSetting(null, id, keys[1], keys[1], 0d));
        parameters.add(periodParam = new DoubleSetting(null, id, keys[2], keys[2], 20d));
        parameters.add(smoothParam = new DoubleSetting(null, id, keys[3], keys[3], 0d));
        parameters.add(widthParam = new DoubleSetting(null, id, keys[4], keys[4], 2d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        period = Math.max(1, (int) periodParam.value);
        // Only a smoothing value of exactly 1 selects the exponential average; any other value
        // gives the simple one.
        exponential = smoothParam.value == 1d;
        width = widthParam.value;
        // Centring uses an integer half period: period 20 gives (20 - 1) / 2 = 9, and period 21
        // gives 10.
        setSourceShift(input, centerParam.value == 1d ? (period - 1) / 2 : 0);
        leftChildren.add(input);
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        if (!hasEnoughData(prev, curr, minTime, input, period)) {
            return false;
        }
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        int i = curr.index;
        // The three plotted lines are written shift bars before the current one, which places each
        // value in the middle of its window when centring is on.
        int at = i - shift;
        double mean = average(input, i, period, exponential, null);
        double center = exponential ? average(input, i, period, true, this) : mean;
        double squares = 0;
        // Sums squared distances from the mean over bars i - period + 1 through i and divides by
        // period, not by period - 1.
        for (int j = i - period + 1; j <= i; j++) {
            double d = input.valueAt(j) - mean;
            squares += d * d;
        }
        // For example, period 2 with values 1 and 3 gives mean 2 and squares 2, so the deviation
        // is 1; with width 2 the bands lie at 0 and 4.
        double deviation = Math.sqrt(squares / period);
        // The indicator's own series keeps the centre at bar i, while the three lines use the
        // shifted index.
        store(i, center);
        average.store(at, center);
        bands.upperBand.store(at, center + width * deviation);
        bands.lowerBand.store(at, center - width * deviation);
        return true;
    }
}
