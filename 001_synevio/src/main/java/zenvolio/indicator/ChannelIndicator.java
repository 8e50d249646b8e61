/*
 * Computes, for each bar, the midpoint between the largest getIndex value and the smallest
 * getLower value that a source indicator gives over a lookback window. registerPlots creates three
 * parameters: a source indicator, a period chosen from PERIODS with a default of 14, and a shift
 * with a default of 0. initialize reads those parameter objects, so it has to run after
 * registerPlots. accept holds back output until the source has enough bars. evaluate keeps each
 * extreme and its bar index in AroonValues, and rescans the whole window only when the stored
 * extreme has dropped out of it.
 */
package zenvolio.indicator;

import java.util.List;
import zenvolio.quotes.IndicatorCallback;

public class ChannelIndicator extends Indicator {

    protected Indicator source;
    protected int highPeriod, lowPeriod;
    /** The parameters, in the order they are declared. */
    protected LevelSeries sourceParam;
    protected ValueSeries highPeriodParam;
    protected DoubleSetting lowPeriodParam;

    /**
     * Scratch cursor that fillCode reuses during window scans; initialize replaces it with the
     * source's newEntry when a source is set.
     */
    BarState series = new BarCursorImpl();

    private static final String[] STRINGS = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Choices offered by the period parameter, which defaults to 14.0.
     */
    public static final double[] PERIODS = new double[] { 9, 14, 20 };

    public ChannelIndicator (String className) {
        this(className, STRINGS[3], STRINGS[3]);
    }

    public ChannelIndicator (String className, String indicatorDescription, String name) {
        super(className, indicatorDescription, name);
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode (String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /* (non-Javadoc)
     *
     * @see zenvolio.indicator.Indicator#registerSettings(zenvolio.indicator.ParameterSet) */
    @Override
    public void registerPlots (ParameterSet parameterSet) {

        String paramClass = getId();

        // Parameters are kept in fields so that initialize can later read the values the user
        // chose.
        sourceParam = new LevelSeries(null, paramClass, STRINGS[0], STRINGS[6], 3, Indicator.class);
        parameterSet.add(sourceParam);

        highPeriodParam = new ValueSeries(null, paramClass, STRINGS[1], STRINGS[5], PERIODS, 14.0);
        parameterSet.add(highPeriodParam);

        lowPeriodParam = new DoubleSetting(null, paramClass, STRINGS[2], STRINGS[4], 0.0);
        parameterSet.add(lowPeriodParam);

        super.registerPlots(parameterSet);
    }

    @Override
    public void initialize () {

        source = sourceParam.getIndicator();

        if (source != null) {
            series = source.newEntry();
        }

        // The parameter values are doubles and are truncated toward zero, so a shift of 2.7
        // becomes 2.
        highPeriod = (int) highPeriodParam.value;
        lowPeriod = (int) lowPeriodParam.value;

        setSourceOffset(source, 1);

        setSourceShift(source, lowPeriod);

        leftChildren.add(source);
    }

    @Override
    public IndicatorState createState () {
        return new AroonValues();
    }

    @Override
    public boolean accept (IndicatorState prevState, IndicatorState current, double newBar) {

        // Waits for the larger of period and shift; with a period of 14 and a shift of 20 it waits
        // for 20 bars.
        boolean b = hasEnoughData(prevState, current, newBar, source, Math.max(
            highPeriod, lowPeriod));

        if (b) {

            // When the next evaluate reads this state as prevState, the zeroed indices make it
            // take the rescan branch once the bar index is at least highPeriod.
            AroonValues values = ((AroonValues) current);

            values.highIndex = 0;
            values.lowIndex = 0;
        }

        return b;
    }

    @Override
    public boolean evaluate (IndicatorState prevState, IndicatorState current, double newBar) {

        AroonValues values = (AroonValues) current;
        AroonValues prev = (AroonValues) prevState;

        BarState b = source.fillCode(current.index, source.newEntry());

        double temp;
        int newIndex;

        // The stored extreme lies at or before index - highPeriod, so it has left the window. For
        // example, with a period of 14 at index 30, a high stored at bar 16 forces a scan from
        // b.index down to b.index - 13.
        if ((prev.highIndex <= values.index - highPeriod)) {

            temp = 0;
            newIndex = -1;

            for (int i = 0; i < highPeriod; i++) {

                double high = source.fillCode(b.index - i, series).getIndex();
                // Checking newIndex == -1 takes the first scanned bar unconditionally, so the
                // starting 0 in temp can never win. Because the scan runs from newest to oldest,
                // the strict comparison keeps the newest bar when values tie.
                if (newIndex == -1 || high > temp) {
                    temp = high;
                    newIndex = b.index - i;
                }
            }

            values.highValue = temp;
            values.highIndex = newIndex;
        } else {
            // While the stored extreme is still inside the window, only the new bar can beat it,
            // and a tie keeps the older stored bar.
            double high = b.getIndex();
            if (high > prev.highValue) {
                values.highValue = high;
                values.highIndex = b.index;
            } else {
                values.highValue = prev.highValue;
                values.highIndex = prev.highIndex;
            }
        }

        // Same window rule as the high side, mirrored with < to track the minimum.
        if ((prev.lowIndex <= values.index - highPeriod)) {

            temp = 0;
            newIndex = -1;

            for (int i = 0; i < highPeriod; i++) {

                double low = source.fillCode(b.index - i, series).getLower();
                if (newIndex == -1 || low < temp) {
                    temp = low;
                    newIndex = b.index - i;
                }
            }

            values.lowValue = temp;
            values.lowIndex = newIndex;
        } else {
            double low = b.getLower();
            if (low < prev.lowValue) {
                values.lowValue = low;
                values.lowIndex = b.index;
            } else {
                values.lowValue = prev.lowValue;
                values.lowIndex = prev.lowIndex;
            }
        }

        double value;

        // For example, a high of 110 and a low of 100 give 105.
        value = (values.highValue + values.lowValue) / 2;

        // a shift (lowPeriod) draws the value that many bars back
        sample.value = value;

        emit(sample);

        return true;
    }

    @Override
    public void collectQuotes (List<IndicatorCallback> list) {

        // With no source selected there are no quotes to forward.
        if (source == null) {
            return;
        }

        source.collectQuotes(list);
    }
}
