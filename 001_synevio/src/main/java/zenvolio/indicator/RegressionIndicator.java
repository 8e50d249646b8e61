/*
 * Measures how far the recent values of a source indicator spread around two IndicatorWeights
 * lines built over that source, and emits that spread times a scale. initialize wires both lines
 * to the source with the same period, differing only in their STRINGS[12] setting, and puts the
 * source first among leftChildren. For each bar, evaluate reads both lines at the current index,
 * takes the deviation measure chosen by order over the last period source values, and multiplies
 * it by scale. While either line returns the -876542310.0 marker, no sample is emitted.
 */
package zenvolio.indicator;

import java.util.List;
import zenvolio.quotes.IndicatorCallback;

public class RegressionIndicator extends Indicator {

    private static final String[] STRINGS;
    public static int[] entryPoints;
    public static String[] names;
    /**
     * Choices offered for scale; 1.0 is the default.
     */
    protected static double[] multipliers;
    /**
     * Indicator whose values are measured; it is also the input of both lines.
     */
    Indicator sourceIndicator;
    /**
     * Selects the deviation measure: 1, 2 or 3; with any other value the emitted value is 0.
     */
    int order;
    /**
     * Window length in bars, at least 3 after initialize runs with a zero control flag.
     */
    int period;
    /**
     * Line read as primary in evaluate, configured with STRINGS[12] set to 1.0.
     */
    IndicatorWeights primaryLine;
    /**
     * Line read as secondary in evaluate, configured with STRINGS[12] set to 0.0.
     */
    IndicatorWeights secondaryLine;
    /**
     * Factor applied to the deviation, chosen from multipliers.
     */
    double scale;

    public RegressionIndicator(String id) {
        super(id, "", "");
        // Both lines exist from construction on, under this indicator's id; initialize only
        // configures them.
        primaryLine = new IndicatorWeights(id);
        secondaryLine = new IndicatorWeights(id);
    }

    @Override
    public void registerPlots(ParameterSet parameterSet) {
        String group = getId();
        // Declares the period setting that initialize reads under STRINGS[5], default 21.
        parameterSet.add(new StartTargetIndicator((Indicator) null, group, STRINGS[5], STRINGS[6], 21.0d, 100.0d, 50.0d, 4.0d, true));
        parameterSet.add(new LevelSeries((Indicator) null, group, STRINGS[2], STRINGS[7], 3, Indicator.class));
        // Declares the source indicator choice read under STRINGS[9].
        parameterSet.add(new LevelSeries((Indicator) null, group, STRINGS[9], STRINGS[3], 3, Indicator.class));
        // Declares scale, picked from multipliers with default 1.0.
        parameterSet.add(new ValueSeries((Indicator) null, group, STRINGS[1], STRINGS[8], multipliers, 1.0d));
        // Declares order with default 3.0, which selects the measure around the line through both
        // regression values.
        parameterSet.add(new DoubleSetting((Indicator) null, group, STRINGS[4], STRINGS[0], 3.0d));
        super.registerPlots(parameterSet);
    }

    @Override
    public void initialize() {
        this.period = (int) getDouble(STRINGS[5]);
        if (controlFlag == 0) {
            // Clamping to 3 keeps halfPeriod = (period - 1) / 2 at 1 or more, so the slope in
            // evaluate never divides by zero; periods 1 and 2 would give 0.
            if (this.period < 3) {
                this.period = 3;
            }
            this.order = (int) getDouble(STRINGS[4]);
            this.scale = getDouble(STRINGS[1]);
            this.sourceIndicator = getIndicator(STRINGS[9]);
            this.primaryLine.setParam(STRINGS[10], this.period);
            this.primaryLine.setParam(STRINGS[13], 0.0d);
            this.primaryLine.setParam(STRINGS[12], 1.0d);
            this.primaryLine.setInput(STRINGS[11], this.sourceIndicator);
            this.secondaryLine.setParam(STRINGS[10], this.period);
            this.secondaryLine.setParam(STRINGS[13], 0.0d);
            this.secondaryLine.setParam(STRINGS[12], 0.0d);
            this.secondaryLine.setInput(STRINGS[11], this.sourceIndicator);
            setSourceOffset(this.sourceIndicator, 1);
            this.leftChildren.add(this.primaryLine);
            this.leftChildren.add(this.secondaryLine);
        }
        // Inserted at position 0, so the source comes before both lines in leftChildren.
        this.leftChildren.add(0, this.sourceIndicator);
    }

    @Override
    public boolean accept(IndicatorState previousState, IndicatorState nextState, double input) {
        if (controlFlag != 0) {
            return (this.period & 1) != 0;
        }
        if (this.period < 3) {
            nextState.time = input;
            return false;
        }
        // hasEnoughData is given the source and period + 3 as the count.
        return hasEnoughData(previousState, nextState, input, this.sourceIndicator, this.period + 3);
    }

    @Override
    public boolean evaluate(IndicatorState previousState, IndicatorState nextState, double input) {
        int flag = controlFlag;
        // Integer division: period 21 gives 10 and period 4 gives 1.
        int halfPeriod = (this.period - 1) / 2;
        double primary = this.primaryLine.valueAt(nextState.index);
        double secondary = this.secondaryLine.valueAt(nextState.index);
        if (flag != 0) {
            return primary != -876542310.0d;
        }
        // -876542310.0 marks a line value that is not available yet
        if (primary == -876542310.0d || secondary == -876542310.0d) {
            // Returns true without emitting a sample.
            return true;
        }
        // The line runs back from primary and reaches secondary at offset halfPeriod; with period
        // 21, primary 100 and secondary 95 give slope -0.5, so the line value at offset 4 is 98.
        double slope = (secondary - primary) / halfPeriod;
        double deviation = 0.0d;
        if (this.order == 3) {
            // mean absolute distance from the line through both regression values
            int index = nextState.index;
            double sum = Math.abs(this.sourceIndicator.valueAt(index) - primary);
            for (int offset = 1; offset < this.period; offset++) {
                sum += Math.abs(this.sourceIndicator.valueAt(index - offset) - (primary + slope * offset));
            }
            // Divides by period because period distances were summed, offsets 0 to period - 1.
            deviation = sum / this.period;
        } else if (this.order == 1) {
            // standard deviation around the secondary value
            int index = nextState.index;
            double sum = Math.pow(this.sourceIndicator.valueAt(index) - secondary, 2.0d);
            for (int offset = 1; offset < this.period; offset++) {
                sum += Math.pow(this.sourceIndicator.valueAt(index - offset) - secondary, 2.0d);
            }
            // Example with period 3, values 1, 2, 3 and secondary 2: squares 1 + 0 + 1 = 2,
            // divided by 3, square root about 0.816.
            deviation = Math.sqrt(sum / this.period);
        } else if (this.order == 2) {
            // mean absolute deviation around the secondary value
            int index = nextState.index;
            double sum = Math.abs(this.sourceIndicator.valueAt(index) - secondary);
            for (int offset = 1; offset < this.period; offset++) {
                sum += Math.abs(this.sourceIndicator.valueAt(index - offset) - secondary);
            }
            // With the same values the mean absolute deviation is 2 / 3, about 0.667.
            deviation = sum / this.period;
        }
        // For an order outside 1 to 3 deviation is still 0, so 0 is emitted.
        this.sample.value = deviation * this.scale;
        emit(this.sample);
        return true;
    }

    @Override
    public void collectQuotes(List<IndicatorCallback> list) {
        Indicator source = this.sourceIndicator;
        if (controlFlag == 0) {
            if (source == null) {
                // A missing source means nothing is added to the list.
                return;
            }
            source = this.sourceIndicator;
        }
        source.collectQuotes(list);
    }

    // each character is XORed with a rotating five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }

    static {
        String[] strings = new String[14];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        STRINGS = strings;
        entryPoints = new int[]{1, 2, 3};
        String[] nameStrings = new String[3];
        nameStrings[0] = decode("");
        nameStrings[1] = decode("");
        nameStrings[2] = decode("");
        names = nameStrings;
        multipliers = new double[]{1.0d, 1.5d, 2.0d};
    }
}
