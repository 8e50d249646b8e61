package zenvolio.indicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvolio.quotes.Instrument;

/**
 * A price series: the bars of an instrument, which set the time axis of the indicators that read it. Its value on a
 * bar is the bar's close.
 */
public class IndicatorSource extends Indicator {
    protected final ArrayList<Bar> bars = new ArrayList<Bar>();
    protected final HashMap<String, String> properties = new HashMap<String, String>();
    /** Length of one bar in the series' time unit. */
    public double barPeriod;
    /** Smallest step of the instrument's price. */
    public BigDecimal tickSize = new BigDecimal("0.01");
    /** The instrument whose bars these are, or null. */
    public Instrument instrument;
    /** How the bars are cut, or null. */
    public Timeframe timeframe;
    /** The bar a source that makes its own bars is making. */
    protected BarCursorImpl bar = new BarCursorImpl();
    /** The source whose bars give the times of the bars this one makes, or null. */
    protected IndicatorSource primary;

    public IndicatorSource(String id, String name, String description) {
        super(id, name, description);
    }

    public IndicatorSource(String id) {
        this(id, "", "");
    }

    public IndicatorSource() {
        this((String) null);
    }

    @Override
    public IndicatorSource timeline() {
        return this;
    }

    @Override
    public int barCount() {
        return bars.size();
    }

    @Override
    public double timeAt(int i) {
        return i < 0 || i >= bars.size() ? EMPTY : bars.get(i).time;
    }

    @Override
    public double valueAt(int i) {
        return i < 0 || i >= bars.size() ? EMPTY : bars.get(i).close;
    }

    public Bar barAt(int i) {
        return i < 0 || i >= bars.size() ? null : bars.get(i);
    }

    @Override
    public boolean canRun() {
        return false;
    }

    @Override
    public void rewind(int i) {
        computed = bars.size();
        updateTime();
    }

    @Override
    protected void updateTime() {
        state.index = bars.size();
        state.time = Double.MAX_VALUE;
        state.ready = true;
    }

    /** The bar that starts at the time, or -1. */
    public int indexOf(double time) {
        int i = indexBefore(time);
        return i >= 0 && bars.get(i).time == time ? i : -1;
    }

    /** The last bar that starts at or before the time, or -1. */
    public int indexBefore(double time) {
        int lo = 0;
        int hi = bars.size() - 1;
        int found = -1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (bars.get(mid).time <= time) {
                found = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return found;
    }

    /** The bar whose start is nearest to the time, or -1 without bars. */
    public int indexNearest(double time) {
        int i = indexBefore(time);
        if (i < 0) {
            return bars.isEmpty() ? -1 : 0;
        }
        if (i + 1 < bars.size() && bars.get(i + 1).time - time < time - bars.get(i).time) {
            return i + 1;
        }
        return i;
    }

    @Override
    public BarState newEntry() {
        return new BarCursorImpl();
    }

    @Override
    public BarState fillCode(int i, BarState entry) {
        if (!(entry instanceof BarCursorImpl)) {
            return super.fillCode(i, entry);
        }
        fillCursor(i, (BarCursorImpl) entry);
        entry.lower = entry.price == EMPTY ? -1 : ((BarCursorImpl) entry).low;
        entry.upper = entry.price;
        return entry;
    }

    /** Fills the cursor with bar i; its price is the close. */
    public BarCursorImpl fillCursor(int i, BarCursorImpl cursor) {
        Bar bar = barAt(i);
        cursor.index = i;
        if (bar == null) {
            cursor.price = EMPTY;
            return cursor;
        }
        cursor.open = bar.open;
        cursor.high = bar.high;
        cursor.low = bar.low;
        cursor.price = bar.close;
        cursor.volume = bar.volume;
        return cursor;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /** Replaces all bars, e.g. with a loaded history. */
    public synchronized void setBars(List<Bar> history) {
        bars.clear();
        for (int i = 0; i < history.size(); i++) {
            Bar bar = history.get(i);
            bar.index = i;
            bars.add(bar);
        }
        changed(0);
    }

    /** Takes a trade: it extends the last bar, or opens a new one once the last bar's period is over. */
    public synchronized void onTick(double time, double price, double size) {
        Bar last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
        if (last != null && (barPeriod <= 0 || time < last.time + barPeriod)) {
            last.add(price, size);
            changed(bars.size() - 1);
            return;
        }
        double start = last == null || barPeriod <= 0 ? time : last.time + Math.floor((time - last.time) / barPeriod) * barPeriod;
        Bar bar = new Bar(start, price, price, price, price, size);
        bar.index = bars.size();
        bars.add(bar);
        changed(bar.index);
    }

    /** Makes every indicator on this series compute again from bar i on. */
    protected void changed(int i) {
        rewind(i);
        if (owner == null) {
            return;
        }
        for (Indicator node : owner.order) {
            if (node != this && node.timeline() == this) {
                node.rewind(i);
            }
        }
        owner.markEnd();
    }

    public void setPrimary(IndicatorSource source) {
        primary = source;
    }

    /** Starts the source's own bars anew: how they are cut, the length of one bar and the price step. */
    public synchronized void setup(Timeframe timeframe, double barPeriod, BigDecimal tickSize) {
        this.timeframe = timeframe;
        this.barPeriod = barPeriod;
        this.tickSize = tickSize;
        prevState = new IndicatorState();
        setBars(new ArrayList<Bar>());
    }

    /**
     * Makes the source's own bars up to the time: its first-bar hook seeds it, then its other hook makes the bars. With
     * a primary source it is called for each bar of the primary not made yet, with that bar in the cursor.
     */
    public synchronized void advance(double toTime) {
        if (primary == null) {
            advanceTo(toTime);
            return;
        }
        for (int i = bars.size(); i < primary.barCount() && primary.timeAt(i) <= toTime; i++) {
            primary.fillCursor(i, bar);
            advanceTo(primary.timeAt(i));
        }
    }

    private void advanceTo(double time) {
        IndicatorState curr = createState();
        curr.copyFrom(prevState);
        curr.time = time;
        curr.ready = prevState.ready || accept(prevState, curr, time);
        if (curr.ready) {
            evaluate(prevState, curr, time);
        }
        prevState = curr;
    }

    /** Stores the cursor as the source's own bar of the time: it takes the place of a last bar of that time, or is added. */
    public synchronized void storeBar(BarCursorImpl cursor, double time) {
        Bar made = new Bar(time, cursor.open, cursor.high, cursor.low, cursor.price, cursor.volume);
        int last = bars.size() - 1;
        if (last >= 0 && bars.get(last).time == time) {
            made.index = last;
            bars.set(last, made);
        } else {
            made.index = bars.size();
            bars.add(made);
        }
        cursor.index = made.index;
        changed(made.index);
    }
}
