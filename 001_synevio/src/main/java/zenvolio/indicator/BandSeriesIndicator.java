package zenvolio.indicator;

import synevio.types.TimeStuff;
import synevio.SynevioLocales;
import zenvolio.quotes.IndicatorCallback;

import java.util.List;
import java.util.TimeZone;

public class BandSeriesIndicator
        extends Indicator {

    public static final String[] labelsDefault;
    public static String[] labels;

    public static final String[] factorNamesDefault;
    public static String[] factorNames;

    public static final double[] factors;

    public static final String[] namesDefault;
    private static String[] namesCache;

    private static final String[] paramKeys;

    Indicator innerIndicator;
    double offsetHours;
    String timeZoneId;
    double periodHours;
    int maxChildren = 9;
    int modeIndex;

    static {
        paramKeys = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")};
        labelsDefault = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")};
        labels = null;
        factorNamesDefault = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")};
        factorNames = null;
        factors = new double[]{1.0, 2.0, 4.0};
        namesDefault = new String[]{decode(""), decode(""), decode("")};
        namesCache = null;
    }

    // XOR-decodes a stored string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public BandSeriesIndicator(String name) {
        super(name, paramKeys[14], paramKeys[14]);
        for (; maxChildren > this.children.size(); ) {
            ChainIndicator band = new ChainIndicator(null);
            band.setParent(this);
            this.children.add(band);
        }
    }

    public ChainIndicator getBand(int i) {
        if (i >= maxChildren) return null;
        return (ChainIndicator) children.get(i);
    }

    @Override
    public synchronized void createSettings(ParameterSet ps) {
        final String key = getSettingsKey();
        ps.add(new LevelSeries(null, key, paramKeys[4], paramKeys[10], 3, Indicator.class));
        ps.add(new DoubleSetting(null, key, paramKeys[0], paramKeys[11], 13.25d));
        ps.add(new DoubleSetting(null, key, paramKeys[3], paramKeys[9], paramKeys[13]));
        ps.add(new DoubleSetting(null, key, paramKeys[1], paramKeys[8], 24.0d));
        ps.add(new ValueSeries(null, key, paramKeys[2], paramKeys[12], factors));
        super.createSettings(ps);
    }

    @Override
    public synchronized void applySettings() {
        this.innerIndicator = this.getIndicatorSetting(paramKeys[4]);
        this.offsetHours = this.getDoubleSetting(paramKeys[0]);
        this.timeZoneId = this.getStringSetting(paramKeys[3]);
        this.periodHours = this.getDoubleSetting(paramKeys[1]);
        this.modeIndex = (int) this.getDoubleSetting(paramKeys[2]);
        this.maxChildren = maxChildrenFor(modeIndex);
        this.dependencies.add(this.innerIndicator);
        for (Object child : children) {
            ChainIndicator band = (ChainIndicator) child;
            band.copyStateFrom(this.innerIndicator);
        }
        this.setSource(this.innerIndicator);
    }

    @Override
    public void reset() {
        super.reset();
        for (Object child : children) {
            ChainIndicator band = (ChainIndicator) child;
            band.reset();
        }
    }

    public static String[] getLabels(int index) {
        labels = SynevioLocales.initArray(labels, labelsDefault, paramKeys[7]);
        factorNames = SynevioLocales.initArray(factorNames, factorNamesDefault, paramKeys[6]);
        switch (index) {
            case 1:
                return labels;
            case 2:
                return factorNames;
            case 3:
                return factorNames;
            case 4:
                return factorNames;
        }
        return null;
    }

    public static String nameForFactor(int factor) {
        for (int i = 0; i < factors.length; i++)
            if (factor == factors[i])
                return getNames()[i];
        return null;
    }

    public static int maxChildrenFor(int mode) {
        switch (mode) {
            case 1:
                return 9;
        }
        return 7;
    }

    public static String[] getNames() {
        namesCache = SynevioLocales.initArray(namesCache, namesDefault, paramKeys[5]);
        return namesCache;
    }

    @Override
    public IndicatorState createState() {
        return new PeriodState();
    }

    @Override
    public boolean prepare(IndicatorState bobo1, IndicatorState bobo2, double d) {
        if (prepareFrom(bobo1, bobo2, d, this.innerIndicator, 1)) {
            ((PeriodState) bobo2).boundaryTime = -1.0d;
            return true;
        }
        return false;
    }

    @Override
    public boolean compute(IndicatorState bobo1, IndicatorState bobo2, double d) {


        PeriodState oldState = (PeriodState) bobo1;
        PeriodState newState = (PeriodState) bobo2;

        this.point.set(this.innerIndicator.latestPoint);
        if (this.point.time > oldState.boundaryTime) {
            TimeZone tz = TimeZone.getTimeZone(this.timeZoneId);
            double startDateMillis = (int) Math.round(3600000d * this.periodHours); //milliseconds in band interval
            boolean pToDay = 0 == this.periodHours % 24d; //if period is by day

            newState.boundaryTime =
                    TimeStuff.updateTime(this.point.time,
                            3600000d * this.offsetHours, tz);
            while (newState.boundaryTime < this.point.time) newState.boundaryTime += startDateMillis;
            while (newState.boundaryTime - startDateMillis >= this.point.time) newState.boundaryTime -= startDateMillis;

            if (pToDay) {
                while (TimeStuff.millisIsWeekend(newState.boundaryTime, tz))
                    newState.boundaryTime += 24d * 3600000;
                newState.boundaryTime = TimeStuff.updateTime(newState.boundaryTime,
                        3600000d * this.offsetHours, tz);
            }

            double e = oldState.boundaryTime + startDateMillis;
            BarCursorImpl bar = new BarCursorImpl();
            double h = 0.0d;
            double l = 0.0d;
            double o = 0.0d;
            boolean isFirstBar = true;
            // step back one period at a time until the period holds at least one bar
            while (isFirstBar) {
                e -= startDateMillis;
                if (pToDay)
                    while (TimeStuff.millisIsWeekend(e, tz))
                        e -= 24d * 3600000;
                double windowStart = e - startDateMillis;
                if (pToDay)
                    while (TimeStuff.millisIsWeekend(windowStart, tz))
                        windowStart -= 24d * 3600000;

                int currentInnerBarIdx = this.innerIndicator.getTimeline().indexAt(e);
                if (currentInnerBarIdx == -1)
                    break;
                for (; currentInnerBarIdx >= 0; currentInnerBarIdx--) {
                    this.innerIndicator.getBar(currentInnerBarIdx, bar);
                    // -8.7654231E8 marks an empty bar
                    if (bar.value == -8.7654231E8d)
                        continue;
                    if (bar.time <= windowStart)
                        break;
                    if (isFirstBar) {
                        h = bar.getHigh();
                        l = bar.getLow();
                        o = bar.value;
                        isFirstBar = false;
                    } else {
                        h = Math.max(h, bar.getHigh());
                        l = Math.min(l, bar.getLow());
                    }
                }
            }

            double pivotPoint = 0;
            double[] levels = null;

            if (!isFirstBar) {
                if (this.modeIndex == 1) {
                    double rangeInPips = 1.1d * (h - l);
                    double R3 = this.innerIndicator.roundPrice(
                            o + rangeInPips / 2.0d);
                    double R2 = this.innerIndicator.roundPrice(
                            o + rangeInPips / 4.0d);
                    double R1 = this.innerIndicator.roundPrice(
                            o + rangeInPips / 6.0d);
                    double R0 = this.innerIndicator.roundPrice(
                            o + rangeInPips / 12.0d);
                    double S3 = this.innerIndicator.roundPrice(
                            o - rangeInPips / 2.0d);
                    double S2 = this.innerIndicator.roundPrice(
                            o - rangeInPips / 4.0d);
                    double S1 = this.innerIndicator.roundPrice(
                            o - rangeInPips / 6.0d);
                    double S0 = this.innerIndicator.roundPrice(
                            o - rangeInPips / 12.0d);
                    levels = new double[]{o, R0, R1, R2, R3, S0, S1, S2, S3};
                } else if (this.modeIndex == 4) {
                    pivotPoint = this.innerIndicator.roundPrice((h + l + o) / 3.0d);
                    double rangeInPoints = h - l;
                    double R3 = this.innerIndicator.roundPrice(
                            h + 2.0d * (pivotPoint - l));
                    double R2 = this.innerIndicator.roundPrice(
                            pivotPoint + rangeInPoints);
                    double R1 = this.innerIndicator.roundPrice(
                            2.0d * pivotPoint - l);
                    double S3 = this.innerIndicator.roundPrice(
                            l - 2.0d * (h - pivotPoint));
                    double S2 = this.innerIndicator.roundPrice(
                            pivotPoint - rangeInPoints);
                    double S1 = this.innerIndicator.roundPrice(
                            2.0d * pivotPoint - h);
                    levels = new double[]{pivotPoint, R1, R2, R3, S1, S2, S3};
                } else if (this.modeIndex == 2 || this.modeIndex == 3) {
                    pivotPoint = this.innerIndicator.roundPrice((h + l + 2 * o) / 4.0d);
                    double rangeInPoints = h - l;
                    double R3 = this.innerIndicator.roundPrice(
                            h + 2.0d * (pivotPoint - l));
                    double R2 = this.innerIndicator.roundPrice(
                            pivotPoint + rangeInPoints);
                    double R1 = this.innerIndicator.roundPrice(
                            2.0d * pivotPoint - l);
                    double S3 = this.innerIndicator.roundPrice(
                            l - 2.0d * (h - pivotPoint));
                    double S2 = this.innerIndicator.roundPrice(
                            pivotPoint - rangeInPoints);
                    double S1 = this.innerIndicator.roundPrice(
                            2.0d * pivotPoint - h);
                    levels = new double[]{pivotPoint, R1, R2, R3, S1, S2, S3};
                } else levels = new double[0];
            }
            for (int i = 0; levels != null && i < levels.length; i++) {
                ChainIndicator band = (ChainIndicator) this.children.get(i);
                point.value = levels[i];
                band.addPoint(point);
            }
            return true;

        } else {
            for (Object item : children) {
                Indicator child = (Indicator) item;
                child.getBar(child.getLastIndex(), lastPoint);
                point.value = lastPoint.value;
                if (point.value != -8.7654231E8d || child.getCount() > 0)
                    child.addPoint(point);
            }
            return true;
        }
    }

    @Override
    public void addCallbacks(List<IndicatorCallback> list) {
        if (this.innerIndicator == null) return;
        this.innerIndicator.addCallbacks(list);
    }


}
