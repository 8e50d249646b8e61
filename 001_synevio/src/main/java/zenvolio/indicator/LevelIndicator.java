package zenvolio.indicator;

/**
 * A level of a retracement ({@link RetracementIndicator}): its price on every bar of the retracement's input, with its
 * label. The retracement computes it with its own bars, so the level waits on no input of its own.
 */
public class LevelIndicator extends Indicator {
    private static final String[] keys = {"", "", ""};

    protected LevelSeries inputParam;
    protected DoubleSetting priceParam;
    protected LevelSeries labelParam;
    public String label;

    public LevelIndicator(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(priceParam = new DoubleSetting(null, id, keys[1], keys[1], 0d));
        parameters.add(labelParam = new LevelSeries(null, id, keys[2], keys[2], 1, String.class));
    }

    @Override
    public void initialize() {
        label = labelParam.getStringValue();
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        store(curr.index, priceParam.value);
        return true;
    }
}
