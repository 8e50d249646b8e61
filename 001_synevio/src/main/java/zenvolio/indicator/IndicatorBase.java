package zenvolio.indicator;

import java.util.ArrayList;

import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalSeriesView;
import zenvolio.signal.SignalValue;

/**
 * A signal made of series. A series opens on a bar where {@link #detectSignal} finds an entry, is carried from bar to
 * bar by {@link #combineSignal} with its own snapshot, and closes on the bar whose snapshot comes back finished. The
 * marks the series give on a bar are this indicator's code and price on that bar; each series keeps its own too.
 */
public class IndicatorBase extends SignalIndicator {
    /** The series, in the order they opened. */
    public ArrayList<Node> nodes = new ArrayList<Node>();
    protected SignalSeriesView view;
    /** The choices of a yes/no parameter. */
    protected double[] paramOptions = {1.0, 0.0};

    public IndicatorBase(boolean series, String id, String name, String description) {
        super(id, name, description);
    }

    /** The series declare their own levels, not those of a single signal. */
    @Override
    public void registerPlots(ParameterSet params) {
    }

    @Override
    public void initialize() {
        nodes.clear();
        view = new SignalSeriesView(this, null);
    }

    public Bar createBar() {
        return new Bar();
    }

    /** Whether the bar opens a series; the bar state holds the price bar, its upper the bar's time. */
    public boolean detectSignal(Bar snapshot, BarState bar) {
        return false;
    }

    /** Computes a series on a bar from its snapshot on the bar before (null on its first bar). */
    public void combineSignal(Bar left, Bar right, double time, SignalSeriesView series, BarState bar, SignalValue mark) {
    }

    /** The mark of a series that closes without one of its own. */
    public void exitSignal(Bar left, Bar right, double time, SignalSeriesView series, BarState bar, SignalValue mark) {
    }

    /** The series that opened on bar i, through the given view (a new one when null), or null. */
    public SignalSeriesView getSeries(int i, SignalSeriesView series) {
        for (Node node : nodes) {
            if (node.index == i) {
                SignalSeriesView v = series == null ? new SignalSeriesView(this, null) : series;
                v.setSeries(node);
                return v;
            }
        }
        return null;
    }

    /** The series can't be taken back to one bar: all bars are computed again. */
    @Override
    public synchronized void rewind(int index) {
        nodes.clear();
        super.rewind(0);
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double time) {
        return evaluate(prev, curr, time);
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double time) {
        if (!(baseRange instanceof BarCursorImpl)) {
            baseRange = new BarCursorImpl();
        }
        timeline().fillCode(curr.index, baseRange);
        baseRange.upper = curr.time;
        SignalValue mark = new SignalValue();
        for (Node node : nodes) {
            if (node.maxIndex < 0) {
                node.prepare(false);
                node.middle.time = curr.time;
                runSeries(node, node.front, node.middle, time, mark);
                node.rotateForward();
            }
        }
        Bar snapshot = createBar();
        snapshot.index = curr.index;
        snapshot.time = curr.time;
        if (detectSignal(snapshot, baseRange)) {
            Node node = new Node(this, snapshot);
            node.index = curr.index;
            node.maxIndex = -1;
            node.next = node;
            node.group = nodes.size();
            nodes.add(node);
            runSeries(node, null, node.front, time, mark);
        }
        storeEntry(mark);
        return true;
    }

    private void runSeries(Node node, Bar left, Bar right, double time, SignalValue mark) {
        SignalValue value = new SignalValue();
        view.setSeries(node);
        combineSignal(left, right, time, view, baseRange, value);
        if (right.finished) {
            if (value.strength == 0) {
                exitSignal(left, right, time, view, baseRange, value);
            }
            node.maxIndex = right.index;
        }
        seriesSetEntryAt(node, right.index, value, false, null);
        if (value.strength != 0) {
            mark.copyFrom(value);
        }
    }

    // ---------------------------------------------------------------- one series' marks

    public int seriesCodeAt(Node s, int i) {
        int j = i - s.index;
        return j >= 0 && j < s.codes.length && (s.maxIndex < 0 || i <= s.maxIndex) ? s.codes[j] : 0;
    }

    public double seriesValueAt(Node s, int i) {
        int j = i - s.index;
        return j >= 0 && j < s.values.length && (s.maxIndex < 0 || i <= s.maxIndex) ? s.values[j] : EMPTY;
    }

    public int seriesCodeAtValue(Node s, double time) {
        return seriesCodeAt(s, timeline().indexOf(time));
    }

    public int seriesCodeAtPrice(Node s, double time) {
        return seriesCodeAt(s, timeline().indexBefore(time));
    }

    /** The series' price on the bar of the given time. */
    public double seriesTransformPrice(Node s, double time) {
        return seriesValueAt(s, timeline().indexOf(time));
    }

    public double seriesLastValue(Node s) {
        int last = s.index + s.values.length - 1;
        return seriesValueAt(s, s.maxIndex < 0 ? last : Math.min(last, s.maxIndex));
    }

    public BarState seriesFillCode(Node s, int i, BarState entry) {
        entry.index = i;
        entry.price = seriesValueAt(s, i);
        entry.lower = entry.price == EMPTY ? -1 : entry.price;
        entry.upper = entry.price;
        if (entry instanceof SignalValue) {
            ((SignalValue) entry).strength = seriesCodeAt(s, i);
        }
        return entry;
    }

    public SignalValue seriesEntryAt(Node s, double time, SignalValue entry) {
        return (SignalValue) seriesFillCode(s, timeline().indexOf(time), entry);
    }

    public void seriesSetEntry(Node s, int i, BarState entry) {
        seriesSetEntryAt(s, i, entry, false, null);
    }

    public void seriesSetEntryAt(Node s, int i, BarState entry, boolean update, IndicatorState state) {
        int j = i - s.index;
        if (j < 0) {
            return;
        }
        if (j >= s.values.length) {
            double[] values = java.util.Arrays.copyOf(s.values, j + 1);
            java.util.Arrays.fill(values, s.values.length, j + 1, EMPTY);
            s.values = values;
            s.codes = java.util.Arrays.copyOf(s.codes, j + 1);
        }
        s.values[j] = entry.price;
        s.codes[j] = entry instanceof SignalValue ? ((SignalValue) entry).strength : 0;
    }
}
