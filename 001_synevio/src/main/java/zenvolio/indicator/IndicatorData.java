package zenvolio.indicator;

/**
 * Ease of movement, averaged over a period: each bar moves its midpoint (high + low) / 2 from the bar before, and
 * that move is weighed by the bar's range over its volume: move * (high - low) / volume.
 */
public class IndicatorData extends Indicator {
    private static final String[] keys = {"", ""};

    protected LevelSeries inputParam;
    protected DoubleSetting periodParam;
    public Indicator input;
    public int period;

    public IndicatorData(String id) {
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

    private double ease(int i) {
        Bar bar = input.barAt(i);
        Bar before = input.barAt(i - 1);
        double move = (bar.high + bar.low) / 2 - (before.high + before.low) / 2;
        return bar.volume == 0 ? 0 : move * (bar.high - bar.low) / bar.volume;
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        if (curr.index < period) {
            return false;
        }
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        double sum = 0;
        for (int j = curr.index - period + 1; j <= curr.index; j++) {
            sum += ease(j);
        }
        sample.value = sum / period;
        emit(sample);
        return true;
    }
}
