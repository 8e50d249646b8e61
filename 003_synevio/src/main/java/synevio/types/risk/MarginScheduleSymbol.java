/*
 * Margin rates for one symbol within a schedule, split into up to four periods of the day, each
 * starting at a millisecond offset from midnight. checkInvariants validates the periods, and
 * isDifferentThan compares the symbol and the periods. getMarginForTimeOffset picks the period
 * that covers an offset, and getMarginForTime first converts a timestamp to such an offset through
 * TimeStuff.
 */
package synevio.types.risk;

import synevio.types.TimeStuff;

public class MarginScheduleSymbol implements Comparable<MarginScheduleSymbol> {
    public MarginScheduleSymbol() {
    }

    public MarginScheduleSymbol(String marginScheduleName, String symbol) {
        this();
        this.marginScheduleName = marginScheduleName;
        this.symbol = symbol;
    }

    public MarginScheduleSymbol(
            String marginScheduleName,
            String symbol,
            Long timeStart0,
            Double margin0,
            Long timeStart1,
            Double margin1,
            Long timeStart2,
            Double margin2,
            Long timeStart3,
            Double margin3) {
        this(marginScheduleName, symbol);
        startTime[0] = timeStart0;
        margin[0] = margin0;
        startTime[1] = timeStart1;
        margin[1] = margin1;
        startTime[2] = timeStart2;
        margin[2] = margin2;
        startTime[3] = timeStart3;
        margin[3] = margin3;
    }

    /**
     * Valid when each set start has a margin, is below one day in milliseconds, and is strictly
     * less than the next start if that one is set.
     */
    public boolean checkInvariants() {
        for (int i = 0; i < startTime.length; i++) {
            if (startTime[i] == null) continue;
            if (margin[i] == null) return false;
            if (i + 1 < startTime.length && startTime[i + 1] != null && startTime[i] >= startTime[i + 1]) return false;
            // start times must lie within one day
            if (startTime[i] >= 86400000L) return false;
        }
        return true;
    }

    public String marginScheduleName = "";
    public String symbol = "";

    // null marks an unused period
    public Long[] startTime = new Long[4]; // msecs from midnight to start defined splits
    // 0 is first
    public Double[] margin = new Double[4];

    @Override
    public int compareTo(MarginScheduleSymbol arg) {
        return symbol.compareToIgnoreCase(arg.symbol);
    }

    /**
     * Compares the symbol and all four period slots, with null against null counting as equal;
     * marginScheduleName is not compared.
     */
    public boolean isDifferentThan(MarginScheduleSymbol arg) {
        if (!symbol.equals(arg.symbol)) return true;
        for (int i = startTime.length - 1; i >= 0; i--) {
            if ((startTime[i] == null) != (arg.startTime[i] == null)) return true;
            if ((startTime[i] != null) && startTime[i].compareTo(arg.startTime[i]) != 0) return true;
            if ((margin[i] == null) != (arg.margin[i] == null)) return true;
            if ((margin[i] != null) && margin[i].compareTo(arg.margin[i]) != 0) return true;
        }
        return false;
    }

    public double getMarginForTime(long timeOfDay) {
        long millisNow = TimeStuff.millisToTimeOffset(timeOfDay, TimeStuff.getCT());
        return getMarginForTimeOffset(millisNow);
    }

    public double getMarginForTimeOffset(long millisNow) {
        // With no first period there is no margin to return, so NaN signals that.
        if (startTime[0] == null) return Double.NaN;
        // Times before the first start belong to the last period of the previous day, so they are
        // moved past every start. Example: with starts {3600000, 36000000, null, null}, 1800000
        // becomes 86400000, passes index 1 and returns margin[1]; 40000000 also returns margin[1],
        // and 7200000 returns margin[0].
        if (millisNow < startTime[0]) millisNow = 86400000L; // wrap around
        // the period applies until the next defined start time
        for (int i = 1; i <= startTime.length; i++) {
            if (i == startTime.length || startTime[i] == null || startTime[i] > millisNow) return margin[i - 1];
        }
        assert false;
        return margin[0];
    }
}
