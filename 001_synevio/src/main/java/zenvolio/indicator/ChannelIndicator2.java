/*
 * Builds an oscillator from four linked lines: fast and slow exponential averages of a chosen
 * input indicator, a band line configured with the fast line as base (factor 1) and the slow line
 * as secondary (offset -1), and a signal average taken of that band line. registerPlots assigns
 * the parameter fields that initialize later reads, so it has to run first. Once initialized, each
 * evaluated bar emits either the signal line's value or four times the gap between the band line
 * and the signal line, depending on the switch parameter.
 */
package zenvolio.indicator;

import java.util.List;
import zenvolio.quotes.IndicatorCallback;

public class ChannelIndicator2 extends Indicator
{
    /**
     * Field initializers run after the super constructor returns, so getName() already returns the
     * name passed in here; this line is linked in the constructor body like the other three.
     */
    public ExponentialMovingAverage fastLine = new ExponentialMovingAverage(getName() + strings[28], strings[21], "");

    public ExponentialMovingAverage slowLine;

    public BandLine spreadLine;

    public ExponentialMovingAverage signalLine;

    public Indicator filter;

    /**
     * True only when the switch parameter is exactly 1; it selects what evaluate emits and whether
     * accept checks for enough data.
     */
    public boolean active;

    /** The parameters, in the order they are declared. */
    protected ValueSeries fastParam;
    protected ValueSeries slowParam;
    protected ValueSeries signalParam;
    protected LevelSeries filterParam;
    protected ValueSeries activeParam;

    /**
     * Choices for the fast period; registerPlots makes fastLevels[1], that is 5, the default.
     */
    public static final double[] fastLevels = new double[]
    {3, 5, 10, 20};

    /**
     * Choices for the slow period, with slowLevels[1], that is 10, as the default.
     */
    public static final double[] slowLevels = new double[]
    {5, 10, 20, 40};

    /**
     * Choices for the signal period, with limits[0], that is 3, as the default.
     */
    public static final double[] limits = new double[]
    {3, 10};

    public ChannelIndicator2(String name)
    {
        super(name, strings[25], strings[26]);

        fastLine.link(this);

        slowLine = new ExponentialMovingAverage(getName() + strings[27], strings[29], "");

        slowLine.link(this);

        spreadLine = new BandLine(getName() + strings[24]);

        spreadLine.link(this);

        signalLine = new ExponentialMovingAverage(getName() + strings[23], strings[22], "");

        signalLine.link(this);

        lines.add(fastLine);

        lines.add(slowLine);

        lines.add(spreadLine);

        lines.add(signalLine);
    }

    @Override
    public void registerPlots(ParameterSet sink)
    {
        String name = getName();

        sink.add(fastParam = new ValueSeries(null, name, strings[4], strings[7], fastLevels, fastLevels[1]));

        sink.add(slowParam = new ValueSeries(null, name, strings[2], strings[3], slowLevels, slowLevels[1]));

        sink.add(signalParam = new ValueSeries(null, name, strings[1], strings[6], limits, limits[0]));

        sink.add(filterParam = new LevelSeries(null, name, strings[5], strings[8], 3, Indicator.class));

        // The switch allows 0 or 1 and defaults to 0, so the histogram is off unless selected.
        sink.add(activeParam = new ValueSeries(null, name, strings[0], strings[9], switchValues(), 0.0));

        // The superclass's parameters are added after these five, so they follow them in the sink.
        super.registerPlots(sink);
    }

    @Override
    public void initialize()
    {
        // The casts truncate, but every choice in the level tables is a whole number, so no
        // fraction is lost.
        int fastPeriod = (int) fastParam.value;

        int slowPeriod = (int) slowParam.value;

        int signalPeriod = (int) signalParam.value;

        filter = filterParam.getIndicator();

        active = activeParam.value == 1;

        // the lines' parameters are set through their descriptors
        configure(fastLine, fastPeriod, filter);

        configure(slowLine, slowPeriod, filter);

        // The parameter fields are fetched before they are written, as configure does for each
        // average.
        spreadLine.getParameters();

        spreadLine.baseParam.objectValue = fastLine;

        spreadLine.factorParam.value = 1.0;

        spreadLine.secondaryParam.objectValue = slowLine;

        spreadLine.offsetParam.value = -1.0;

        spreadLine.dirty = true;

        // The signal line averages the band line, not the filter, so it smooths the fast/slow
        // spread.
        configure(signalLine, signalPeriod, spreadLine);

        // The selected input becomes a child of this indicator.
        leftChildren.add(filter);
    }

    /** An exponential, uncentred average of the input over the period. */
    private static void configure(ExponentialMovingAverage line, int period, Indicator input)
    {
        line.getParameters();
        line.periodParam.value = period;
        line.sourceParam.objectValue = input;
        line.modeParam.value = 0.0;
        line.weightsParam.value = 1.0;
        line.dirty = true;
    }

    private static double[] switchValues()
    {
        return new double[] {0, 1};
    }

    @Override
    public boolean accept(IndicatorState source, IndicatorState target, double value)
    {
        // With the histogram off every bar is accepted; otherwise the bar must pass hasEnoughData
        // against the signal line with a count of 1.
        return !active || hasEnoughData(source, target, value, signalLine, 1);
    }

    @Override
    public boolean evaluate(IndicatorState source, IndicatorState target, double value)
    {
        // Without the histogram the value is the signal line's.
        if (!active)
        {
            sample.value = signalLine.valueAt(target.index);
            emit(sample);
            return true;
        }

        // Histogram: four times the distance between the spread and its signal line.
        sample.value = 4 * (spreadLine.valueAt(target.index) - signalLine.valueAt(target.index));

        emit(sample);

        return true;
    }

    @Override
    public void collectQuotes(List<IndicatorCallback> callbacks)
    {
        // Nothing is collected before initialize has set a filter or when the parameter yields
        // none.
        if (filter == null)
            return;

        filter.collectQuotes(callbacks);
    }

    private static final String[] strings = new String[30];

    // Fills in the XOR-masked parameter keys and labels, then decodes them.
    static
    {
        int i;

        // i starts at 0, which matches no case label, so control enters at default and falls
        // through every case, storing all 30 entries at indices 0 to 29 in order.
        switch (i = 0)
        {
            default:
                strings[i++] = "";
            case 1:
                strings[i++] = "";
            case 2:
                strings[i++] = "";
            case 3:
                strings[i++] = "";
            case 4:
                strings[i++] = "";
            case 5:
                strings[i++] = "";
            case 6:
                strings[i++] = "";
            case 7:
                strings[i++] = "";
            case 8:
                strings[i++] = "";
            case 9:
                strings[i++] = "";
            case 10:
                strings[i++] = "";
            case 11:
                strings[i++] = "";
            case 12:
                strings[i++] = "";
            case 13:
                strings[i++] = "";
            case 14:
                strings[i++] = "";
            case 15:
                strings[i++] = "";
            case 16:
                strings[i++] = "";
            case 17:
                strings[i++] = "";
            case 18:
                strings[i++] = "";
            case 19:
                strings[i++] = "";
            case 20:
                strings[i++] = "";
            case 21:
                strings[i++] = "";
            case 22:
                strings[i++] = "";
            case 23:
                strings[i++] = "";
            case 24:
                strings[i++] = "";
            case 25:
                strings[i++] = "";
            case 26:
                strings[i++] = "";
            case 27:
                strings[i++] = "";
            case 28:
                strings[i++] = "";
            case 29:
                strings[i++] = "";
        }

        // Each character is XORed with a key picked by its position modulo 5, so the five keys
        // repeat along the string; positions 0 and 1 share the same key.
        for (i = 0; i < strings.length; i++)
        {
            char[] word = strings[i].toCharArray();

            for (int counter = 0; counter < word.length; counter++)
            {
                switch (counter % 5)
                {
                    case 0:
                        word[counter] ^= 0x51;

                        break;
                    case 1:
                        word[counter] ^= 0x51;

                        break;
                    case 2:
                        word[counter] ^= 0x17;

                        break;
                    case 3:
                        word[counter] ^= 0x2f;

                        break;
                    default:
                        word[counter] ^= 0x79;
                }
            }

            // Interning lets equal decoded keys share one String instance.
            strings[i] = new String(word).intern();
        }
    }
}
