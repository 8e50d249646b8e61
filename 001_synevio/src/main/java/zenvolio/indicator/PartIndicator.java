/*
 * Picks one price of each input bar by the part setting and emits it unchanged; accept hands over
 * to evaluate, so the first bar is treated like any other.
 */
package zenvolio.indicator;

/**
 * One part of the bars of a series: the open (0), high (1), low (2) or close (any other value).
 */
public class PartIndicator extends Indicator {
    protected LevelSeries inputParam;
    protected DoubleSetting partParam;
    private static final String[] keys = {"", ""};

    public Indicator input;
    public int part;

    public PartIndicator(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(partParam = new DoubleSetting(null, id, keys[1], keys[1], -1d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        // The setting is a double cut to int, so 1.7 picks the high; the default -1, like any
        // value outside 0 to 2, picks the close.
        part = (int) partParam.value;
        leftChildren.add(input);
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        Bar bar = input.barAt(curr.index);
        // No bar at this index gives no value for it instead of a failure on the field reads.
        if (bar == null) {
            return false;
        }
        sample.value = part == 0 ? bar.open : part == 1 ? bar.high : part == 2 ? bar.low : bar.close;
        emit(sample);
        return true;
    }
}
