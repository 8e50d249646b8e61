/*
 * Draws a fan of lines from a start point, one for each level of the retracement array.
 * recalculate builds or reuses a LineIndicator per level and links it to this indicator, so the
 * lines are stepped with its own bars. evaluate then stores into each enabled level's line the
 * point that lies its level's share of the way along the rise from start price to stop price. That
 * share grows with the time elapsed since the start, measured in bars. In log mode the same share
 * is taken of the log of the price ratio instead.
 */
package zenvolio.indicator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import zenvolio.fast.RetracementValue;
import zenvolio.fast.RetracementValueArray;

/**
 * Fan lines: from the start point, one line for each enabled level, through the level's share of the rise to the
 * stop point at the stop time (of the log of the price when logSlope is 1), drawn from the start time on. Time runs
 * in bars of barDuration; with startStopBars above 0 the stop point is that many bars after the start.
 */
public class FanIndicator extends Indicator {
    private static final String[] keys = {"", "", "", "", "", "", "", "", ""};

    protected LevelSeries inputParam;
    protected DoubleSetting startTimeParam;
    protected DoubleSetting startPriceParam;
    protected DoubleSetting stopPriceParam;
    protected DoubleSetting stopTimeParam;
    protected LevelSeries valuesParam;
    protected DoubleSetting barDurationParam;
    protected DoubleSetting barsParam;
    protected DoubleSetting logSlopeParam;
    public Indicator input;
    /**
     * Replaced by the parameter's array on recalculate when it holds one; otherwise the earlier
     * array stays in use.
     */
    protected RetracementValueArray values = new RetracementValueArray();
    /** A line for each level, enabled or not. */
    protected final ArrayList<LineIndicator> fan = new ArrayList<LineIndicator>();

    public FanIndicator(String id) {
        super(id, keys[0], keys[0]);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(startTimeParam = new DoubleSetting(null, id, keys[1], keys[1], 0d));
        parameters.add(startPriceParam = new DoubleSetting(null, id, keys[2], keys[2], 0d));
        parameters.add(stopPriceParam = new DoubleSetting(null, id, keys[3], keys[3], 0d));
        parameters.add(stopTimeParam = new DoubleSetting(null, id, keys[4], keys[4], 0d));
        parameters.add(valuesParam = new LevelSeries(null, id, keys[5], keys[5], 3, RetracementValueArray.class));
        parameters.add(barDurationParam = new DoubleSetting(null, id, keys[6], keys[6], 60000d));
        parameters.add(barsParam = new DoubleSetting(null, id, keys[7], keys[7], 0d));
        parameters.add(logSlopeParam = new DoubleSetting(null, id, keys[8], keys[8], 0d));
    }

    /** Reads the levels and makes a line for each. */
    public void recalculate() {
        // Registers the parameter fields on the first call, so valuesParam exists before it is
        // read.
        getParameters();
        if (valuesParam.objectValue instanceof RetracementValueArray) {
            values = (RetracementValueArray) valuesParam.objectValue;
        }
        // The group's lines are rebuilt on each call, but fan lines are reused and only ever
        // added, so fan can hold more lines than there are levels.
        lines.clear();
        for (int l = 0; l < values.size(); l++) {
            if (fan.size() <= l) {
                LineIndicator line = new LineIndicator(id, keys[0], keys[0]);
                // Linking makes the line's own canRun false, so it is stepped only through this
                // indicator's step.
                line.link(this);
                fan.add(line);
            }
            fan.get(l).percent = values.get(l).percent;
            lines.add(fan.get(l));
        }
    }

    public int getLineCount() {
        int count = 0;
        // Only enabled levels are counted, while getLine and getLineLabel index every level.
        for (RetracementValue value : values) {
            if (value.enabled) {
                count++;
            }
        }
        return count;
    }

    public LineIndicator getLine(int l) {
        return l < fan.size() ? fan.get(l) : null;
    }

    /** The level of line l in percent, or null without it. */
    public String getLineLabel(int l) {
        if (l >= values.size()) {
            return null;
        }
        // The share is shown in percent, rounded half up to one decimal: 0.382 gives "38.2" and
        // 0.5 gives "50".
        return BigDecimal.valueOf(values.get(l).percent * 100).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString();
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        recalculate();
        // Makes canRun wait until the input has computed each bar.
        leftChildren.add(input);
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        // The indicator starts on the first bar at or after the start time that has a positive
        // span.
        return evaluate(prev, curr, minTime);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        int i = curr.index;
        double t = timeAt(i);
        double start = startTimeParam.value;
        if (t < start) {
            return false;
        }
        // A duration of zero or less is read as one time unit per bar.
        double duration = barDurationParam.value > 0 ? barDurationParam.value : 1d;
        double span = barsParam.value > 0 ? barsParam.value : (stopTimeParam.value - start) / duration;
        if (span <= 0) {
            return false;
        }
        // With start 0, stop 600000 and duration 60000, the span is 10 bars, so t = 300000 gives
        // steps 0.5.
        double steps = (t - start) / duration / span;
        boolean log = logSlopeParam.value != 0d;
        double p1 = startPriceParam.value;
        double p2 = stopPriceParam.value;
        for (int l = 0; l < values.size(); l++) {
            RetracementValue value = values.get(l);
            if (!value.enabled) {
                continue;
            }
            // With p1 100, p2 120, steps 0.5 and level 0.5, the linear value is 100 + 0.25 * 20 =
            // 105, and the log value is 100 * 1.2^0.25 ≈ 104.66.
            double v = log ? p1 * Math.exp(steps * value.percent * Math.log(p2 / p1)) : p1 + steps * value.percent * (p2 - p1);
            // Lines of disabled levels keep the EMPTY value that open gives each new bar.
            fan.get(l).store(i, v);
        }
        return true;
    }
}
