/*
 * Relative strength of the input's rises over its falls. accept seeds the average gain and loss
 * (first and second of a PairState) from the last period bars; evaluate moves them on from prev's
 * pair by Wilder smoothing or a fresh window. gain and loss are what a subclass such as
 * MfiIndicator replaces to average another quantity.
 */
package zenvolio.indicator;

/**
 * Relative strength index over a period: 100 - 100 / (1 + average gain / average loss). Style 1 averages the last
 * period's gains and losses simply; any other style smooths them as Wilder does, starting from their simple average.
 */
public class RelativeStrengthIndicator extends Indicator {
    public static final double[] styleValues = {0d, 1d};
    private static final String[] styleNames = {"Wilder", "Simple"};
    protected LevelSeries inputParam;
    protected DoubleSetting periodParam;
    protected DoubleSetting styleParam;
    private static final String[] keys = {"", "", ""};

    public Indicator input;
    public int period;
    public double style;

    public RelativeStrengthIndicator(String id) {
        super(id, keys[0], keys[0]);
    }

    public static String[] getStyleNames() {
        return styleNames.clone();
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(periodParam = new DoubleSetting(null, id, keys[1], keys[1], 14d));
        parameters.add(styleParam = new DoubleSetting(null, id, keys[2], keys[2], 0d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        // Cut to int and held at 1 or more, so the window and the divisions by period never run on
        // zero.
        period = Math.max(1, (int) periodParam.value);
        style = styleParam.value;
        leftChildren.add(input);
    }

    @Override
    public IndicatorState createState() {
        return new PairState();
    }

    /** The rise of bar i over the bar before, or 0. */
    protected double gain(int i) {
        return Math.max(input.valueAt(i) - input.valueAt(i - 1), 0d);
    }

    /** The fall of bar i from the bar before, or 0. */
    protected double loss(int i) {
        return Math.max(input.valueAt(i - 1) - input.valueAt(i), 0d);
    }

    private void averageWindow(PairState s) {
        s.first = 0;
        s.second = 0;
        for (int j = s.index - period + 1; j <= s.index; j++) {
            s.first += gain(j) / period;
            s.second += loss(j) / period;
        }
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        // period + 1 bars are needed because the window of period bars reads one bar before its
        // first, through gain(j) and loss(j).
        if (!hasEnoughData(prev, curr, minTime, input, period + 1)) {
            return false;
        }
        averageWindow((PairState) curr);
        publish((PairState) curr);
        return true;
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        PairState p = (PairState) prev;
        PairState s = (PairState) curr;
        if (style == 1d) {
            averageWindow(s);
        } else {
            // Wilder's step: with period 14, a previous average of 1.0 and a gain of 0.5, the new
            // average is (1.0 * 13 + 0.5) / 14 = 0.964.
            s.first = (p.first * (period - 1) + gain(s.index)) / period;
            s.second = (p.second * (period - 1) + loss(s.index)) / period;
        }
        publish(s);
        return true;
    }

    private void publish(PairState s) {
        double total = s.first + s.second;
        // Same as 100 - 100 / (1 + gain / loss) but with no division by a zero loss: gain 2 and
        // loss 1 give 66.67 either way; no move at all gives 50.
        sample.value = total == 0 ? 50d : 100d * s.first / total;
        emit(sample);
    }
}
