package zenvolio.indicator;

/**
 * A price series whose bars keep their times but show the prices of the bar lag bars earlier: the main series moved
 * to the right.
 */
public class LaggedIndicator extends IndicatorSource {
    private static final String[] keys = {"", ""};

    protected LevelSeries nameParam;
    protected DoubleSetting lagParam;
    public int lag;

    public LaggedIndicator(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(nameParam = new LevelSeries(null, id, keys[0], keys[0], 1, String.class));
        parameters.add(lagParam = new DoubleSetting(null, id, keys[1], keys[1], 0d));
    }

    /** Takes the lag; the indicators on the series compute again. */
    @Override
    public void initialize() {
        lag = Math.max(0, (int) lagParam.value);
        changed(0);
    }

    @Override
    public double valueAt(int i) {
        return i < lag || i >= bars.size() ? EMPTY : bars.get(i - lag).close;
    }

    @Override
    public Bar barAt(int i) {
        if (i < lag || i >= bars.size()) {
            return null;
        }
        Bar earlier = bars.get(i - lag);
        Bar bar = new Bar(bars.get(i).time, earlier.open, earlier.high, earlier.low, earlier.close, earlier.volume);
        bar.index = i;
        return bar;
    }
}
