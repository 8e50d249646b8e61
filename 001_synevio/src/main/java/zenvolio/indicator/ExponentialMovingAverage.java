/*
 * Computes a moving average of another indicator, either exponential or, when the weights choice
 * is 2, a simple average kept as a running sum. registerPlots must run first: it creates the four
 * parameters and stores them in fields. initialize then reads their values, adds the source as a
 * child and sets its shift and offset. accept seeds the first state from the last period source
 * values. evaluate updates each later state from the previous one and emits the result through
 * sample.
 */
package zenvolio.indicator;

import zenvolio.quotes.IndicatorCallback;

import java.util.List;

public class ExponentialMovingAverage extends Indicator {
    private static final String[] labels;
    /**
     * Choices offered by weightsParam, whose default is 2; the value 2 selects the running-sum
     * path in accept and evaluate, and any other value selects the exponential one.
     */
    protected static double[] weights = {
        1d,
        2d
    };

    static {
        // Each entry goes through decode once at class load, and the results are read by index in
        // the constructor and registerPlots.
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        labels = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            labels[i] = decode(encoded[i]);
    }

    Indicator source;
    int period;
    boolean smoothed;
    boolean lagged;
    /** The parameters, in the order they are declared. */
    protected StartTargetIndicator periodParam;
    protected LevelSeries sourceParam;
    protected ValueSeries modeParam;
    protected ValueSeries weightsParam;

    /**
     * Public constructor.
     */
    public ExponentialMovingAverage(String name) {
        this(name, labels[4], labels[4]);
    }

    public ExponentialMovingAverage(String label, String source, String target) {
        super(label, source, target);
    }


    @Override
    public void registerPlots(ParameterSet plots) {
        String id = getId();
        // Each parameter is assigned to its field as it is added, so initialize can later read the
        // chosen values.
        plots.add(periodParam = new StartTargetIndicator(null, id, labels[1], labels[7], 3d, 21d, 7d, 1.6666666666666667, true));
        plots.add(sourceParam = new LevelSeries(null, id, labels[0], labels[6], 3, Indicator.class));
        plots.add(modeParam = new ValueSeries(null, id, labels[2], labels[5], getModeChoices(), 1d));
        plots.add(weightsParam = new ValueSeries(null, id, labels[3], labels[8], weights, 2d));
        super.registerPlots(plots);
    }



    @Override
    public synchronized void initialize() {
        source = sourceParam.getIndicator();
        period = (int) periodParam.value;
        // Mode 1 turns on the half-period shift used here and in evaluate.
        smoothed = (modeParam.value == 1d);
        lagged = (weightsParam.value == 2d);

        leftChildren.add(source);
        // Period 7 gives a source shift of (7 - 1) / 2 = 3; any other mode gives 0.
        setSourceShift(source, smoothed ? (period - 1) / 2 : 0);
        setSourceOffset(source, 1);
    }


    @Override
    public IndicatorState createState() {
        return new ValueSnapshot();
    }


    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        // With too little history the state stays unseeded and false is returned.
        if (!hasEnoughData(prev, curr, minTime, source, period))
            return false;

        ValueSnapshot currValue = (ValueSnapshot) curr;
        // Both paths sum the last period source values ending at curr.index, but only the
        // exponential path divides. The stored value is therefore a sum in one case and an average
        // in the other, which is what evaluate expects to find in prevValue.
        if (lagged) {
            // keep the plain sum for the running total in evaluate()
            currValue.value = 0d;
            for (int index = 0; index < period; index++)
                currValue.value += source.valueAt(curr.index - index);
        } else {
            // seed the exponential average with the simple average
            currValue.value = 0d;
            for (int index = 0; index < period; index++)
                currValue.value += source.valueAt(curr.index - index);
            currValue.value /= period;
        }

        return true;
    }


    public void accept(IndicatorState prev, IndicatorState curr) {

    }


    @Override
    public void collectQuotes(List<IndicatorCallback> cbList) {
        if (source == null)
            return;
        source.collectQuotes(cbList);
    }


    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        ValueSnapshot prevValue = (ValueSnapshot) prev;
        ValueSnapshot currValue = (ValueSnapshot) curr;
        boolean updated = source.readSample(curr.index, sample);

        if (lagged) {
            // running sum: drop the oldest value and add the newest one
            source.readSample(prevValue.index - period + 1, oldSample);
            // Example: period 3, a previous sum of 30, a dropped value of 9 and a new value of 12
            // give a sum of 33 and an emitted value of 11.
            currValue.value = prevValue.value - oldSample.value + sample.value;
            sample.value = currValue.value / period;
        } else {
            // Period 7 gives k = 2 / 8 = 0.25, so a previous average of 10 and a new value of 14
            // give 10 * 0.75 + 14 * 0.25 = 11.
            double k = 2d / (1 + period);
            currValue.value = prevValue.value * (1d - k) + sample.value * k;
            sample.value = currValue.value;
        }

        // apply smoothing if needed
        if (smoothed) {
            int shift = (period - 1) / 2;
            // Only the timestamp moves back by shift bars, matching the source shift set in
            // initialize; the value is unchanged.
            sample.time = source.timeAt(curr.index - shift);
        }
        // fixup other fields
        emit(sample);

        return true;
    }


    // Stored strings are XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        // Works on a char copy, replacing each char with itself XORed with the key for its
        // position, and interns the result so that equal labels share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        return new String(chars).intern();
    }


    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 5;
            case 1:
                return 43;
            case 2:
                return 54;
            case 3:
                return 63;
            default:
                return 114;
        }
    }
}
