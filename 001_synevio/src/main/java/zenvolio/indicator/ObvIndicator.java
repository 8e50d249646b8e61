/*
 * Running on-balance volume of the input's bars, emitted times the scaling. The state of each bar
 * keeps the unscaled sum, so evaluate builds on prev's value and the scaling never feeds back into
 * the sum; accept starts it at 0.
 */
package zenvolio.indicator;

/**
 * On-balance volume: from 0 on the first bar it adds the bar's volume when the close rises and takes it away when the
 * close falls; the sum is multiplied by the scaling.
 */
public class ObvIndicator extends Indicator {
    protected LevelSeries inputParam;
    protected DoubleSetting scalingParam;
    private static final String[] keys = {"", ""};

    public Indicator input;
    public double scaling;

    public ObvIndicator(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(scalingParam = new DoubleSetting(null, id, keys[1], keys[1], 1d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        scaling = scalingParam.value;
        leftChildren.add(input);
    }

    @Override
    public IndicatorState createState() {
        return new ValueSnapshot();
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        ((ValueSnapshot) curr).value = 0;
        sample.value = 0;
        emit(sample);
        return true;
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        Bar bar = input.barAt(curr.index);
        // The close of the bar before decides the sign; an equal close leaves the sum as it was,
        // e.g. closes 10 then 10 add nothing whatever the volume.
        double before = input.barAt(curr.index - 1).close;
        double sum = ((ValueSnapshot) prev).value;
        if (bar.close > before) {
            sum += bar.volume;
        } else if (bar.close < before) {
            sum -= bar.volume;
        }
        ((ValueSnapshot) curr).value = sum;
        sample.value = sum * scaling;
        emit(sample);
        return true;
    }
}
