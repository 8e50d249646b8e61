package zenvolio.indicator;

/**
 * Stochastic oscillator. Its own value is the raw %K = 100 * (close - lowest low) / (highest high - lowest low) over
 * the K period. Fast (1): the fast output is the raw %K; otherwise it is the raw %K averaged over the D period. The
 * slow output is the fast output averaged over the D period. Smoothing 1 averages exponentially, else simply.
 */
public class StochasticIndicator extends Indicator {
    protected LevelSeries inputParam;
    protected DoubleSetting kParam;
    protected DoubleSetting dParam;
    protected DoubleSetting fastParam;
    protected DoubleSetting smoothParam;
    private static final String[] keys = {"", "", "", "", ""};

    public Indicator input;
    public int kPeriod;
    public int dPeriod;
    public boolean fast;
    public boolean exponential;
    public final Indicator fastOutput;
    public final Indicator slowOutput;

    public StochasticIndicator(String id) {
        super(id, keys[0], keys[0]);
        fastOutput = new Indicator(id, keys[0], keys[0]);
        fastOutput.link(this);
        slowOutput = new Indicator(id, keys[0], keys[0]);
        slowOutput.link(this);
        lines.add(fastOutput);
        lines.add(slowOutput);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(kParam = new DoubleSetting(null, id, keys[1], keys[1], 14d));
        parameters.add(dParam = new DoubleSetting(null, id, keys[2], keys[2], 3d));
        parameters.add(fastParam = new DoubleSetting(null, id, keys[3], keys[3], 0d));
        parameters.add(smoothParam = new DoubleSetting(null, id, keys[4], keys[4], 0d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        kPeriod = Math.max(1, (int) kParam.value);
        dPeriod = Math.max(1, (int) dParam.value);
        fast = fastParam.value == 1d;
        exponential = smoothParam.value == 1d;
        leftChildren.add(input);
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        if (curr.index < kPeriod - 1) {
            return false;
        }
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        int i = curr.index;
        double high = -Double.MAX_VALUE;
        double low = Double.MAX_VALUE;
        for (int j = i - kPeriod + 1; j <= i; j++) {
            Bar bar = input.barAt(j);
            high = Math.max(high, bar.high);
            low = Math.min(low, bar.low);
        }
        sample.value = high == low ? 50d : 100d * (input.barAt(i).close - low) / (high - low);
        emit(sample);
        fastOutput.store(i, fast ? sample.value : average(this, i, dPeriod, exponential, fastOutput));
        slowOutput.store(i, average(fastOutput, i, dPeriod, exponential, slowOutput));
        return true;
    }
}
