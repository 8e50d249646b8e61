package zenvolio.indicator;

/**
 * A straight line drawn on a chart from its start time on: through the stop point with a slope per bar (of the log of
 * the price when logSlope is 1), or, as a regression line, fitted by least squares to the input's values between
 * the start and stop times. Its value is the line plus the offset; it runs forward up to extendForward bars past the
 * stop time.
 */
public class Indicator2 extends Indicator {
    private static final String[] keys = {"", "", "", "", "", "", "", "", "", ""};

    protected LevelSeries inputParam;
    protected DoubleSetting stopPriceParam;
    protected DoubleSetting startTimeParam;
    protected DoubleSetting stopTimeParam;
    protected DoubleSetting offsetParam;
    protected DoubleSetting regressionParam;
    protected DoubleSetting barDurationParam;
    protected DoubleSetting slopeParam;
    protected DoubleSetting extendParam;
    protected DoubleSetting logSlopeParam;
    public Indicator input;
    /** Intercept and slope per bar of the fitted regression line, set once the stop bar is reached. */
    protected double fitBase = EMPTY;
    protected double fitSlope;

    public Indicator2(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(stopPriceParam = new DoubleSetting(null, id, keys[1], keys[1], 0d));
        parameters.add(startTimeParam = new DoubleSetting(null, id, keys[2], keys[2], 0d));
        parameters.add(stopTimeParam = new DoubleSetting(null, id, keys[3], keys[3], 0d));
        parameters.add(offsetParam = new DoubleSetting(null, id, keys[4], keys[4], 0d));
        parameters.add(regressionParam = new DoubleSetting(null, id, keys[5], keys[5], 0d));
        parameters.add(barDurationParam = new DoubleSetting(null, id, keys[6], keys[6], 60000d));
        parameters.add(slopeParam = new DoubleSetting(null, id, keys[7], keys[7], 0d));
        parameters.add(extendParam = new DoubleSetting(null, id, keys[8], keys[8], 0d));
        parameters.add(logSlopeParam = new DoubleSetting(null, id, keys[9], keys[9], 0d));
    }

    /** Takes the values of the other line's parameters. */
    public void copyParameters(Indicator2 other) {
        ParameterSet mine = getParameters();
        ParameterSet theirs = other.getParameters();
        for (int i = 0; i < mine.getCount(); i++) {
            mine.get(i).value = theirs.get(i).value;
            mine.get(i).objectValue = theirs.get(i).objectValue;
        }
        invalidate();
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        fitBase = EMPTY;
        leftChildren.add(input);
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        int i = curr.index;
        double t = timeAt(i);
        double duration = barDurationParam.value > 0 ? barDurationParam.value : 1d;
        double stop = stopTimeParam.value;
        if (t < startTimeParam.value || t > stop && (t - stop) / duration > extendParam.value) {
            return false;
        }
        double offset = offsetParam.value;
        if (regressionParam.value == 0d) {
            double steps = (t - stop) / duration;
            double price = stopPriceParam.value;
            sample.value = (logSlopeParam.value != 0d ? price * Math.exp(slopeParam.value * steps)
                    : price + slopeParam.value * steps) + offset;
            emit(sample);
            return true;
        }
        if (t <= stop) {
            fitBase = EMPTY;
            if (i + 1 < barCount() && timeAt(i + 1) <= stop) {
                return false; // the fit waits for the last bar of the window
            }
            fit(i);
            for (int j = i; j >= 0 && timeAt(j) >= startTimeParam.value; j--) {
                store(j, fitBase + fitSlope * j + offset);
            }
            return true;
        }
        if (fitBase == EMPTY) {
            return false;
        }
        store(i, fitBase + fitSlope * i + offset);
        return true;
    }

    /** Fits the line by least squares to the input's values of the bars from the start time to bar last. */
    protected void fit(int last) {
        double n = 0, sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (int j = last; j >= 0 && timeAt(j) >= startTimeParam.value; j--) {
            double y = input.valueAt(j);
            if (y == EMPTY) {
                continue;
            }
            n++;
            sx += j;
            sy += y;
            sxx += (double) j * j;
            sxy += j * y;
        }
        if (n == 0) {
            return;
        }
        double d = n * sxx - sx * sx;
        fitSlope = d == 0 ? 0 : (n * sxy - sx * sy) / d;
        fitBase = (sy - fitSlope * sx) / n;
    }
}
