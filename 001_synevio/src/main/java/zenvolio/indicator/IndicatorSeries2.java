/*
 * Prices a call and a put on each bar from the input's value on that bar and four settings read
 * straight from the parameters. The constructor wires the two output lines. evaluate rejects bars
 * whose inputs make the formula undefined, then computes d1 and d2 once and derives both prices
 * from them. It stores the put on the secondary line and the call on both the primary line and the
 * indicator itself. The helper normal supplies the distribution values.
 */
package zenvolio.indicator;

/**
 * Black-Scholes (1973) values of a European call (primaryOutput) and put (secondaryOutput) on the input's price: the
 * strike, the yearly volatility and interest rate as fractions (0.2 for 20%), and the days to expiration.
 */
public class IndicatorSeries2 extends Indicator {
    private static final String[] keys = {"", "", "", "", ""};

    protected LevelSeries inputParam;
    protected DoubleSetting strikeParam;
    protected DoubleSetting volatilityParam;
    protected DoubleSetting daysParam;
    protected DoubleSetting rateParam;
    public Indicator input;
    public final IndicatorSeriesFilter primaryOutput;
    public final IndicatorSeriesFilter secondaryOutput;

    public IndicatorSeries2(String id) {
        super(id, keys[0], keys[0]);
        primaryOutput = new IndicatorSeriesFilter(id, keys[0], keys[0]);
        secondaryOutput = new IndicatorSeriesFilter(id, keys[0], keys[0]);
        for (Indicator line : new Indicator[] {primaryOutput, secondaryOutput}) {
            line.link(this);
            lines.add(line);
        }
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(strikeParam = new DoubleSetting(null, id, keys[1], keys[1], 100d));
        parameters.add(volatilityParam = new DoubleSetting(null, id, keys[2], keys[2], 0.2d));
        parameters.add(daysParam = new DoubleSetting(null, id, keys[3], keys[3], 30d));
        parameters.add(rateParam = new DoubleSetting(null, id, keys[4], keys[4], 0.05d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        leftChildren.add(input);
    }

    /** Decimals shown for the values: two more than the input's prices. */
    public int getMaximum() {
        return getValueScale();
    }

    /** The smallest step shown. */
    public double getMinimum() {
        return getValuePrecision();
    }

    /** The standard normal distribution function (Abramowitz and Stegun 26.2.17, error below 7.5e-8). */
    static double normal(double x) {
        // At x = 0, t is 1, the polynomial sums to about 1.2533, and the density 0.39894 brings
        // the tail to 0.5, so normal(0) returns 0.5.
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double poly = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        double tail = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * poly;
        // The tail is computed for |x| only; symmetry gives the upper side as 1 minus the tail and
        // the lower side as the tail itself.
        return x >= 0 ? 1 - tail : tail;
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        int i = curr.index;
        double s = input == null ? EMPTY : input.valueAt(i);
        double k = strikeParam.value;
        // Days are turned into years with a 365-day year.
        double t = daysParam.value / 365;
        double sigma = volatilityParam.value;
        // The logarithm of s / k and the division by sigma * sqrt(t) need positive values. The
        // rate is not checked and may be zero or negative. A rejected bar stores nothing on any
        // line.
        if (s == EMPTY || s <= 0 || k <= 0 || t <= 0 || sigma <= 0) {
            return false;
        }
        double root = sigma * Math.sqrt(t);
        // Example: s 100, k 100, sigma 0.2, 365 days, rate 0.05. This gives root 0.2, d1 (0 +
        // 0.07) / 0.2 = 0.35, d2 0.15 and discounted strike 95.12, so the call is 100 * 0.6368 -
        // 95.12 * 0.5596 = 10.45.
        double d1 = (Math.log(s / k) + (rateParam.value + sigma * sigma / 2) * t) / root;
        double d2 = d1 - root;
        double discounted = k * Math.exp(-rateParam.value * t);
        double call = s * normal(d1) - discounted * normal(d2);
        primaryOutput.store(i, call);
        // Put from the same terms: in the example above, 95.12 * 0.4404 - 100 * 0.3632 = 5.57.
        secondaryOutput.store(i, discounted * normal(-d2) - s * normal(-d1));
        store(i, call);
        return true;
    }
}
