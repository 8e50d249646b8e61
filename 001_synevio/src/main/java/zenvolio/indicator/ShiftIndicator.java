package zenvolio.indicator;

/**
 * The input moved to the right by a number of bars: its value on bar i is the input's value on bar i - bars.
 */
public class ShiftIndicator extends Indicator {
    private static final String[] keys = {"", ""};

    protected LevelSeries inputParam;
    protected DoubleSetting barsParam;
    public Indicator input;
    public int bars;

    public ShiftIndicator(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(barsParam = new DoubleSetting(null, id, keys[1], keys[1], 0d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        bars = Math.max(0, (int) barsParam.value);
        leftChildren.add(input);
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        sample.value = input.valueAt(curr.index - bars);
        emit(sample);
        return true;
    }
}
