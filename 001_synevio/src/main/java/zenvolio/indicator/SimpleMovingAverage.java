/*
 * Computes a moving average of another indicator using equal weights over the chosen period.
 * registerPlots creates the parameters. initialize reads them, builds the weight array, sets the
 * source offset and a mode-dependent shift, and adds the source as a child. accept waits for
 * enough bars. evaluate then applies the weights at each index with the same shift and the
 * reversed flag. initialize and evaluate must agree on the shift for each mode.
 */
package zenvolio.indicator;

import synevio.types.VarInt;
import zenvolio.quotes.IndicatorCallback;

import java.util.List;

public class SimpleMovingAverage extends Indicator {
    /**
     * Choices for reversedParam; the default of 1 makes reversed true, since initialize treats any
     * nonzero value as true.
     */
    protected static double[] bounds = {
        0d,
        1d
    };

    private static final String[] labels;

    public Indicator source;
    public double mode;
    public int period;
    public boolean reversed;
    /** The parameters, in the order they are declared. */
    protected StartTargetIndicator periodParam;
    protected LevelSeries sourceParam;
    protected ValueSeries modeParam;
    protected ValueSeries reversedParam;
    /**
     * Created once and reused on later initialize calls to receive the weight count from
     * buildWeights.
     */
    public VarInt weightCountHolder;
    public double[] weightValues;
    public int weightCount;


    /**
     * Public constructor.
     */
    public SimpleMovingAverage(String id, String instanceId, String typeDesc) {
        super(id, instanceId, typeDesc);
    }


    @Override
    public void registerPlots(ParameterSet plots) {
        String id = getId();
        plots.add(periodParam = new StartTargetIndicator(null, id, labels[7], labels[2], 3d, 21d, 7d, 1.6666666666666667, true));
        plots.add(sourceParam = new LevelSeries(null, id, labels[4], labels[3], 3, Indicator.class));
        plots.add(modeParam = new ValueSeries(null, id, labels[1], labels[5], getModeChoices(), 1d));
        plots.add(reversedParam = new ValueSeries(null, id, labels[6], labels[0], bounds, 1d));
        super.registerPlots(plots);
    }


    /**
     * Builds equal weights for the given number of periods; the mode is not used.
     *
     * @param np Number of periods, at least one is used.
     * @param mode Weighting mode.
     * @param result Output VarInt to receive the number of weight elements.
     * @return double[] Calculated weights.
     */
    public double[] buildWeights(int np, double mode, VarInt result) {
        // Example: np 4 gives four weights of 0.25 and sets result to 4, while np 0 or less gives
        // a single weight of 1.0.
        if (np <= 0)
            np = 1;

        double[] weights = new double[np];
        for (int index = 0; index < np; index++) {
            weights[index] = 1d / np;
        }
        result.setValue(np);
        return weights;
    }


    @Override
    public void initialize() {
        source = sourceParam.getIndicator();
        mode = modeParam.value;
        period = (int) periodParam.value;
        reversed = reversedParam.value != 0;
        if (weightCountHolder == null)
            weightCountHolder = new VarInt(0);
        weightValues = buildWeights(period, mode, weightCountHolder);
        weightCount = weightCountHolder.getValue();
        prepareSource();

        // mode 1 shifts by half the period, mode 2 by a quarter
        if (mode == 0d) {
            setSourceShift(source, 0);
        } else if (mode == 1d) {
            setSourceShift(source, (period - 1) / 2);
        } else
            setSourceShift(source, (mode == 2d) ? (period - 1) / 4 : 0);
        leftChildren.add(source);
    }


    /**
     * Called from initialize after the weights are built; an override changes the source offset
     * that initialize uses.
     */
    public void prepareSource() {
        setSourceOffset(source, 0);
    }


    @Override
    public IndicatorState createState() {
        return super.createState();
    }


    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        // Period 7 gives 7 weights and asks hasEnoughBars for 6, while a single weight still asks
        // for 1.
        return hasEnoughBars(prev, curr, minTime, Math.max(weightCount - 1, 1));
    }


    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double mintime) {
        if (mode == 0d) {
            // The shift argument mirrors the one set on the source in initialize, and the weights
            // built there are passed unchanged.
            applyWeights(curr, source, curr.index, weightValues, weightCount, 0, false, reversed);
        } else if (mode == 1d) {
            applyWeights(curr, source, curr.index, weightValues, weightCount, (period - 1) / 2, false, reversed);
        } else
            applyWeights(curr, source, curr.index, weightValues, weightCount, (mode == 2d) ? (period - 1) / 4 : 0, false, reversed);
        return true;
    }


    @Override
    public void collectQuotes(List<IndicatorCallback> cbList) {
        // Before initialize sets source there is nothing to forward, so the list is left
        // unchanged.
        if (source == null)
            return;
        source.collectQuotes(cbList);
    }


    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] sv = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            sv[i] = decode(encoded[i]);
        labels = sv;
    }


    // Stored strings are XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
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
                return 119;
            case 1:
                return 120;
            case 2:
                return 83;
            case 3:
                return 15;
            default:
                return 104;
        }
    }
}
