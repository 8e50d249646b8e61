/*
 * Computes a set of horizontal price levels for each bar of an inner indicator, recalculated once
 * per fixed-length time window. Settings registered in registerPlots are read into fields by
 * initialize, so the two must run in that order before evaluate. When a sample passes the stored
 * boundary, evaluate sets a new boundary and scans the inner indicator's bars backward over the
 * preceding window for a high, a low and a reference price. It then applies a mode-dependent
 * formula and stores the results into the child band lines in order; otherwise each band repeats
 * its previous value. Static arrays hold default and localized label texts that are refreshed on
 * request through SynevioLocales.
 */
package zenvolio.indicator;

import synevio.types.TimeStuff;
import synevio.SynevioLocales;
import zenvolio.quotes.IndicatorCallback;

import java.util.List;
import java.util.TimeZone;

public class BandSeriesIndicator
        extends Indicator {

    /**
     * Set once in the static block; labels starts as null and getLabels refreshes it through
     * SynevioLocales.initArray with these defaults.
     */
    public static final String[] labelsDefault;
    public static String[] labels;

    public static final String[] factorNamesDefault;
    public static String[] factorNames;

    /**
     * Values offered by the mode setting; initialize truncates the chosen value to an int and
     * stores it in modeIndex.
     */
    public static final double[] factors;

    public static final String[] namesDefault;
    private static String[] namesCache;

    /**
     * Fifteen keys used for setting ids, titles and locale sections; entry 14 is passed twice to
     * the superclass constructor.
     */
    private static final String[] paramKeys;

    protected LevelSeries innerParam;
    protected DoubleSetting offsetParam;
    protected LevelSeries zoneParam;
    protected DoubleSetting periodParam;
    protected ValueSeries modeParam;
    Indicator innerIndicator;
    /**
     * Held in hours and converted to milliseconds each time a boundary is computed.
     */
    double offsetHours;
    String timeZoneId;
    double periodHours;
    /**
     * Starts at 9 so the constructor builds nine bands; initialize lowers it to 7 for every mode
     * except 1, and getBand then returns null for the last two.
     */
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
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public BandSeriesIndicator(String name) {
        super(name, paramKeys[14], paramKeys[14]);
        // Adds bands until lines holds maxChildren entries, each linked back to this indicator; if
        // the superclass already added lines, fewer are created.
        for (; maxChildren > this.lines.size(); ) {
            ChainIndicator band = new ChainIndicator(null);
            band.link(this);
            this.lines.add(band);
        }
    }

    public ChainIndicator getBand(int i) {
        // The limit is maxChildren, which after initialize may be 7 even though nine bands exist.
        if (i >= maxChildren) return null;
        return (ChainIndicator) lines.get(i);
    }

    @Override
    public synchronized void registerPlots(ParameterSet ps) {
        // Every setting is registered under this indicator's id and kept in a field so initialize
        // can read the chosen values; the defaults are a 13.25-hour offset and a 24-hour period.
        final String key = getId();
        ps.add(innerParam = new LevelSeries(null, key, paramKeys[4], paramKeys[10], 3, Indicator.class));
        ps.add(offsetParam = new DoubleSetting(null, key, paramKeys[0], paramKeys[11], 13.25d));
        ps.add(zoneParam = new LevelSeries(null, key, paramKeys[3], paramKeys[9], 1, String.class));
        ps.add(periodParam = new DoubleSetting(null, key, paramKeys[1], paramKeys[8], 24.0d));
        ps.add(modeParam = new ValueSeries(null, key, paramKeys[2], paramKeys[12], factors));
        super.registerPlots(ps);
    }

    @Override
    public synchronized void initialize() {
        // Relies on registerPlots having run, because it reads the setting fields created there.
        this.innerIndicator = this.innerParam.getIndicator();
        this.offsetHours = this.offsetParam.value;
        this.timeZoneId = String.valueOf(this.zoneParam.getStringValue());
        this.periodHours = this.periodParam.value;
        this.modeIndex = (int) this.modeParam.value;
        // Mode 1 gets nine bands (a center plus four levels above and four below); the other modes
        // get seven.
        this.maxChildren = maxChildrenFor(modeIndex);
        this.leftChildren.add(this.innerIndicator);
    }

    public static String[] getLabels(int index) {
        // initArray is called on every request, so the returned arrays reflect the current locale
        // state.
        labels = SynevioLocales.initArray(labels, labelsDefault, paramKeys[7]);
        factorNames = SynevioLocales.initArray(factorNames, factorNamesDefault, paramKeys[6]);
        // Index 1 gives the level labels, indexes 2 to 4 give the factor names, and any other
        // index gives null.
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
        // Compares the int with each double in factors, so only 1, 2 or 4 can match; the name at
        // the same position in getNames is returned, and null otherwise.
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
        // Each state carries the boundaryTime that accept resets and evaluate compares against.
        return new PeriodState();
    }

    @Override
    public boolean accept(IndicatorState bobo1, IndicatorState bobo2, double d) {
        // Once the inner indicator has enough data, boundaryTime is set to -1, so the next
        // evaluate computes a new boundary for any sample time above -1.
        if (hasEnoughData(bobo1, bobo2, d, this.innerIndicator, 1)) {
            ((PeriodState) bobo2).boundaryTime = -1.0d;
            return true;
        }
        return false;
    }

    @Override
    public boolean evaluate(IndicatorState bobo1, IndicatorState bobo2, double d) {


        PeriodState oldState = (PeriodState) bobo1;
        PeriodState newState = (PeriodState) bobo2;

        // Reads the inner sample at the new index into the shared sample field; its time decides
        // whether a new window begins.
        this.innerIndicator.readSample(newState.index, this.sample);
        if (this.sample.time > oldState.boundaryTime) {
            TimeZone tz = TimeZone.getTimeZone(this.timeZoneId);
            // Period length in milliseconds, rounded through an int; 24 hours gives 86,400,000.
            double startDateMillis = (int) Math.round(3600000d * this.periodHours); //milliseconds in band interval
            // A whole number of days, such as 24 or 48 hours, turns on the weekend skipping below.
            boolean pToDay = 0 == this.periodHours % 24d; //if period is by day

            // The anchor returned by updateTime is shifted by whole periods until the sample lies
            // after boundary minus one period and at or before boundary; with an anchor at 10:00,
            // a 24-hour period and a sample at 09:00 the next day, the boundary ends at 10:00 that
            // next day.
            newState.boundaryTime =
                    TimeStuff.updateTime(this.sample.time,
                            3600000d * this.offsetHours, tz);
            while (newState.boundaryTime < this.sample.time) newState.boundaryTime += startDateMillis;
            while (newState.boundaryTime - startDateMillis >= this.sample.time) newState.boundaryTime -= startDateMillis;

            if (pToDay) {
                // Moves a daily boundary past weekend days, then applies the offset again through
                // updateTime.
                while (TimeStuff.millisIsWeekend(newState.boundaryTime, tz))
                    newState.boundaryTime += 24d * 3600000;
                newState.boundaryTime = TimeStuff.updateTime(newState.boundaryTime,
                        3600000d * this.offsetHours, tz);
            }

            // e starts one period past the old boundary because the loop subtracts a period before
            // using it, so the first window scanned ends at the old boundary.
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
                // The window starts one period before e, and for daily periods it is pushed
                // further back past weekend days.
                double windowStart = e - startDateMillis;
                if (pToDay)
                    while (TimeStuff.millisIsWeekend(windowStart, tz))
                        windowStart -= 24d * 3600000;

                // A result of -1 means no inner bars lie before e; the loop then ends with
                // isFirstBar still true, so no levels are stored for this index.
                int currentInnerBarIdx = this.innerIndicator.timeline().indexBefore(e);
                if (currentInnerBarIdx == -1)
                    break;
                // Walks backward from the last bar before e and stops at the first non-empty bar
                // at or before windowStart.
                for (; currentInnerBarIdx >= 0; currentInnerBarIdx--) {
                    this.innerIndicator.fillCode(currentInnerBarIdx, bar);
                    // -8.7654231E8 marks an empty bar
                    if (bar.price == -8.7654231E8d)
                        continue;
                    // Tested after the empty-bar check, so an empty bar never ends the scan.
                    if (this.innerIndicator.timeAt(currentInnerBarIdx) <= windowStart)
                        break;
                    // Because the walk runs backward, o is the price of the latest non-empty bar
                    // in the window, while h and l track the extremes of every non-empty bar in
                    // it.
                    if (isFirstBar) {
                        h = bar.high;
                        l = bar.low;
                        o = bar.price;
                        isFirstBar = false;
                    } else {
                        h = Math.max(h, bar.high);
                        l = Math.min(l, bar.low);
                    }
                }
            }

            double pivotPoint = 0;
            double[] levels = null;

            if (!isFirstBar) {
                // Mode 1 places levels at o plus or minus 1.1 times the range divided by 2, 4, 6
                // and 12; with h=110, l=90 and o=100 the scaled range is 22, giving R3=111,
                // R2=105.5 and S3=89 before normalizePrice.
                if (this.modeIndex == 1) {
                    double rangeInPips = 1.1d * (h - l);
                    double R3 = this.innerIndicator.normalizePrice(
                            o + rangeInPips / 2.0d);
                    double R2 = this.innerIndicator.normalizePrice(
                            o + rangeInPips / 4.0d);
                    double R1 = this.innerIndicator.normalizePrice(
                            o + rangeInPips / 6.0d);
                    double R0 = this.innerIndicator.normalizePrice(
                            o + rangeInPips / 12.0d);
                    double S3 = this.innerIndicator.normalizePrice(
                            o - rangeInPips / 2.0d);
                    double S2 = this.innerIndicator.normalizePrice(
                            o - rangeInPips / 4.0d);
                    double S1 = this.innerIndicator.normalizePrice(
                            o - rangeInPips / 6.0d);
                    double S0 = this.innerIndicator.normalizePrice(
                            o - rangeInPips / 12.0d);
                    // The order sets the band order: index 0 is o, indexes 1 to 4 lie above it and
                    // 5 to 8 lie below it.
                    levels = new double[]{o, R0, R1, R2, R3, S0, S1, S2, S3};
                } else if (this.modeIndex == 4) {
                    // With h=110, l=90 and o=100 the center is 100, giving R1=110, R2=120, R3=130,
                    // S1=90, S2=80 and S3=70.
                    pivotPoint = this.innerIndicator.normalizePrice((h + l + o) / 3.0d);
                    double rangeInPoints = h - l;
                    double R3 = this.innerIndicator.normalizePrice(
                            h + 2.0d * (pivotPoint - l));
                    double R2 = this.innerIndicator.normalizePrice(
                            pivotPoint + rangeInPoints);
                    double R1 = this.innerIndicator.normalizePrice(
                            2.0d * pivotPoint - l);
                    double S3 = this.innerIndicator.normalizePrice(
                            l - 2.0d * (h - pivotPoint));
                    double S2 = this.innerIndicator.normalizePrice(
                            pivotPoint - rangeInPoints);
                    double S1 = this.innerIndicator.normalizePrice(
                            2.0d * pivotPoint - h);
                    levels = new double[]{pivotPoint, R1, R2, R3, S1, S2, S3};
                } else if (this.modeIndex == 2 || this.modeIndex == 3) {
                    // These modes weight o twice in the center, so h=110, l=90 and o=100 give
                    // (110+90+200)/4=100; the other levels use the same formulas as mode 4.
                    pivotPoint = this.innerIndicator.normalizePrice((h + l + 2 * o) / 4.0d);
                    double rangeInPoints = h - l;
                    double R3 = this.innerIndicator.normalizePrice(
                            h + 2.0d * (pivotPoint - l));
                    double R2 = this.innerIndicator.normalizePrice(
                            pivotPoint + rangeInPoints);
                    double R1 = this.innerIndicator.normalizePrice(
                            2.0d * pivotPoint - l);
                    double S3 = this.innerIndicator.normalizePrice(
                            l - 2.0d * (h - pivotPoint));
                    double S2 = this.innerIndicator.normalizePrice(
                            pivotPoint - rangeInPoints);
                    double S1 = this.innerIndicator.normalizePrice(
                            2.0d * pivotPoint - h);
                    levels = new double[]{pivotPoint, R1, R2, R3, S1, S2, S3};
                } else levels = new double[0];
            }
            // levels stays null when no window with bars was found, which leaves every band
            // unwritten for this index.
            for (int i = 0; levels != null && i < levels.length; i++) {
                ChainIndicator band = (ChainIndicator) this.lines.get(i);
                band.store(newState.index, levels[i]);
            }
            return true;

        } else {
            for (Indicator child : lines) {
                // Within the same window, each band copies its value from the previous index.
                child.store(newState.index, child.valueAt(newState.index - 1));
            }
            return true;
        }
    }

    @Override
    public void collectQuotes(List<IndicatorCallback> list) {
        // Until initialize sets innerIndicator, nothing is collected.
        if (this.innerIndicator == null) return;
        this.innerIndicator.collectQuotes(list);
    }


}
