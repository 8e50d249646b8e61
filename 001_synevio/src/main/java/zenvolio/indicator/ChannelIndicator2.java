package zenvolio.indicator;

import java.util.List;
import zenvolio.quotes.IndicatorCallback;

public class ChannelIndicator2 extends Indicator
{
    public ExponentialMovingAverage fastLine = new ExponentialMovingAverage(getName() + strings[28], strings[21], "");

    public ExponentialMovingAverage slowLine;

    public BandLine spreadLine;

    public ExponentialMovingAverage signalLine;

    public Indicator filter;

    public boolean active;

    public static final double[] fastLevels = new double[]
    {3, 5, 10, 20};

    public static final double[] slowLevels = new double[]
    {5, 10, 20, 40};

    public static final double[] limits = new double[]
    {3, 10};

    public ChannelIndicator2(String name)
    {
        super(name, strings[25], strings[26]);

        fastLine.attach(this);

        slowLine = new ExponentialMovingAverage(getName() + strings[27], strings[29], "");

        slowLine.attach(this);

        spreadLine = new BandLine(getName() + strings[24]);

        spreadLine.attach(this);

        signalLine = new ExponentialMovingAverage(getName() + strings[23], strings[22], "");

        signalLine.attach(this);

        children.add(fastLine);

        children.add(slowLine);

        children.add(spreadLine);

        children.add(signalLine);
    }

    @Override
    public void addParameters(ParameterSet sink)
    {
        String name = getName();

        sink.add(new ValueSeries(null, name, strings[4], strings[7], fastLevels, fastLevels[1]));

        sink.add(new ValueSeries(null, name, strings[2], strings[3], slowLevels, slowLevels[1]));

        sink.add(new ValueSeries(null, name, strings[1], strings[6], limits, limits[0]));

        sink.add(new LevelSeries(null, name, strings[5], strings[8], 3, Indicator.class));

        sink.add(new ValueSeries(null, name, strings[0], strings[9], switchValues(), 0.0));

        super.addParameters(sink);
    }

    @Override
    public void configure()
    {
        int fastPeriod = (int) getNumber(strings[4]);

        int slowPeriod = (int) getNumber(strings[2]);

        int signalPeriod = (int) getNumber(strings[1]);

        filter = getIndicator(strings[5]);

        active = getNumber(strings[0]) == 1;

        fastLine.setParameter(strings[12], fastPeriod);

        fastLine.setParameter(strings[18], filter);

        fastLine.setParameter(strings[14], 1.0);

        fastLine.setParameter(strings[13], 0.0);

        slowLine.setParameter(strings[12], slowPeriod);

        slowLine.setParameter(strings[18], filter);

        slowLine.setParameter(strings[14], 1.0);

        slowLine.setParameter(strings[13], 0.0);

        spreadLine.setParameter(strings[15], fastLine);

        spreadLine.setParameter(strings[11], 1.0);

        spreadLine.setParameter(strings[17], slowLine);

        spreadLine.setParameter(strings[20], -1.0);

        spreadLine.setParameter(strings[19], -1235524.0);

        spreadLine.setParameter(strings[10], 1.0);

        spreadLine.setParameter(strings[16], 0.0);

        signalLine.setParameter(strings[12], signalPeriod);

        signalLine.setParameter(strings[18], spreadLine);

        signalLine.setParameter(strings[14], 1.0);

        signalLine.setParameter(strings[13], 0.0);

        outputs.add(signalLine);

        outputs.add(spreadLine);

        setMainLine(signalLine);
    }

    @Override
    public boolean prepare(IndicatorState source, IndicatorState target, double value)
    {
        return !active || prepareWith(source, target, value, signalLine, 1);
    }

    @Override
    public boolean compute(IndicatorState source, IndicatorState target, double value)
    {
        if (!active)
            return computeDefault(target, value);

        // Histogram: four times the distance between the spread and its signal line.
        result.value = 4 * (spreadLine.current.value - signalLine.current.value);

        publish(result);

        return true;
    }

    @Override
    public void collectCallbacks(List<IndicatorCallback> callbacks)
    {
        if (filter == null)
            return;

        filter.collectCallbacks(callbacks);
    }

    private static final String[] strings = new String[30];

    // Fills in the XOR-masked parameter keys and labels, then decodes them.
    static
    {
        int i;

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

            strings[i] = new String(word).intern();
        }
    }
}
