package zenvolio.indicator;

/**
 * Average true range over a period, smoothed as Wilder does: it starts as the simple average of the first period's
 * true ranges, then takes (previous * (period - 1) + true range) / period.
 */
public class AtrIndicator extends Indicator {
    protected LevelSeries inputParam;
    protected DoubleSetting periodParam;
    private static final String[] keys = {"", ""};

    public Indicator input;
    public int period;

    public AtrIndicator(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(periodParam = new DoubleSetting(null, id, keys[1], keys[1], 14d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        period = Math.max(1, (int) periodParam.value);
        leftChildren.add(input);
    }

    @Override
    public IndicatorState createState() {
        return new ValueSnapshot();
    }

    /** The largest of the bar's range and its distances from the close before. */
    private double trueRange(int i) {
        Bar bar = input.barAt(i);
        double close = input.barAt(i - 1).close;
        return Math.max(bar.high - bar.low, Math.max(Math.abs(bar.high - close), Math.abs(bar.low - close)));
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        if (curr.index < period) {
            return false;
        }
        ValueSnapshot s = (ValueSnapshot) curr;
        s.value = 0;
        for (int j = curr.index - period + 1; j <= curr.index; j++) {
            s.value += trueRange(j) / period;
        }
        sample.value = s.value;
        emit(sample);
        return true;
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        ValueSnapshot s = (ValueSnapshot) curr;
        s.value = (((ValueSnapshot) prev).value * (period - 1) + trueRange(curr.index)) / period;
        sample.value = s.value;
        emit(sample);
        return true;
    }
}
