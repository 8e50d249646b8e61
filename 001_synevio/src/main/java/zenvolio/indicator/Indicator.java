package zenvolio.indicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import zenvolio.quotes.IndicatorCallback;

/**
 * Base of every indicator: its parameters, its inputs, its value per bar of the series it reads, and the stepping
 * that the {@link Scheduler} drives. A bar is taken by {@link #accept} until the indicator has the data to start,
 * then by {@link #evaluate}, which emits the bar's value.
 */
public class Indicator implements Marker {
    /** Value of a bar that has none. */
    public static final double EMPTY = -8.7654231E08;

    public static int mode;
    /** Never set: 0. */
    public static int controlFlag;

    private static double clock;

    /** A number that grows on every call, to tell earlier events from later ones. */
    public static synchronized double now() {
        return ++clock;
    }

    protected String id;
    protected String name;
    protected String description;

    // evaluation graph, driven by the Scheduler
    public Scheduler owner;
    public Indicator parent;
    public ArrayList<Indicator> leftChildren = new ArrayList<Indicator>();
    public ArrayList<Indicator> rightChildren = new ArrayList<Indicator>();
    public SignalNode signal = new SignalNode();
    public int index;
    public double sortKey;
    public boolean dirty = true;
    /** Position of the indicator: the index and time of the next bar to compute. */
    public IndicatorState state = new IndicatorState();
    /** State of the last computed bar. */
    public IndicatorState prevState = new IndicatorState();

    /** Output lines of a group: their values are stored by this indicator as it computes its bars. */
    public ArrayList<Indicator> lines = new ArrayList<Indicator>();
    /** How a chart shows the indicator. */
    public int displayMode;
    protected ParameterSet parameters;
    protected final ArrayList<IndicatorState> states = new ArrayList<IndicatorState>();
    protected double[] values = new double[64];
    protected int computed;
    /** Changes whenever bars are computed or dropped. */
    protected int stateId;
    /** Number of bars whose slots are open: the computed ones and the one being computed. */
    protected int filled;
    protected int shift;
    protected int offset;
    protected ValueSnapshot sample = new ValueSnapshot();
    protected ValueSnapshot oldSample = new ValueSnapshot();

    public Indicator(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    // ---------------------------------------------------------------- hooks

    /** Declares the parameters of the indicator. */
    public void registerPlots(ParameterSet parameters) {
    }

    /** Reads the parameters and adds the inputs to {@link #leftChildren}. */
    public void initialize() {
    }

    public IndicatorState createState() {
        return new IndicatorState();
    }

    /** Takes a bar before the indicator has started; true once it has the data to start. */
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        return true;
    }

    /** Computes a bar once the indicator has started. */
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        return true;
    }

    /** Collects the quote feeds the indicator reads. */
    public void collectQuotes(List<IndicatorCallback> list) {
        for (Indicator in : leftChildren) {
            if (in != null) {
                in.collectQuotes(list);
            }
        }
    }

    // ---------------------------------------------------------------- parameters

    public ParameterSet getParameters() {
        if (parameters == null) {
            parameters = new ParameterSet();
            registerPlots(parameters);
        }
        return parameters;
    }

    protected IndicatorBase2 findParameter(String key, int type) {
        IndicatorBase2 p = getParameters().find(key, type);
        if (p == null) {
            throw new IllegalArgumentException(key);
        }
        return p;
    }

    public double getDouble(String key) {
        return findParameter(key, 2).value;
    }

    public boolean getBoolean(String key) {
        return getDouble(key) != 0;
    }

    public String getString(String key) {
        return findParameter(key, 1).getStringValue();
    }

    public Indicator getIndicator(String key) {
        Object v = findParameter(key, 3).objectValue;
        return v instanceof Indicator ? (Indicator) v : null;
    }

    public void setParam(String key, double v) {
        findParameter(key, 2).value = v;
        invalidate();
    }

    public void setParam(String key, Object v) {
        if (v == null || v instanceof Indicator) {
            setInput(key, (Indicator) v);
        } else if (v instanceof Boolean) {
            setParam(key, ((Boolean) v).booleanValue() ? 1d : 0d);
        } else if (v instanceof Number) {
            setParam(key, ((Number) v).doubleValue());
        } else {
            for (IndicatorBase2 p : getParameters().items) {
                if (p.cellType == 3 && p.name.equals(key) && p.sourceClass != null && p.sourceClass.isInstance(v)) {
                    p.objectValue = v;
                    invalidate();
                    return;
                }
            }
            findParameter(key, 1).objectValue = v.toString();
            invalidate();
        }
    }

    public void setInput(String key, Indicator in) {
        findParameter(key, 3).objectValue = in;
        invalidate();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public double[] getModeChoices() {
        return new double[] {0d, 1d, 2d};
    }

    /** Makes the indicator read its parameters again and recompute all bars on the next run. */
    public void invalidate() {
        dirty = true;
        if (owner != null) {
            owner.markStart();
            owner.markEnd();
        }
    }

    // ---------------------------------------------------------------- values

    /** The series whose bars set the indicator's time axis. */
    public IndicatorSource timeline() {
        for (Indicator in : leftChildren) {
            if (in != null) {
                IndicatorSource source = in.timeline();
                if (source != null) {
                    return source;
                }
            }
        }
        return parent == null ? null : parent.timeline();
    }

    public int barCount() {
        IndicatorSource source = timeline();
        return source == null ? 0 : source.barCount();
    }

    public double timeAt(int i) {
        IndicatorSource source = timeline();
        return source == null ? EMPTY : source.timeAt(i);
    }

    public BigDecimal getTickSize() {
        IndicatorSource source = timeline();
        return source == null ? BigDecimal.ONE : source.tickSize;
    }

    /** Decimals shown for the values: two more than the prices'. */
    public int getValueScale() {
        return Math.max(0, getTickSize().scale()) + 2;
    }

    /** The smallest step of the values shown. */
    public double getValuePrecision() {
        return Math.pow(10, -getValueScale());
    }

    /** The price moved by the given number of ticks. */
    public double offsetPrice(double price, int ticks) {
        return price + ticks * getTickSize().doubleValue();
    }

    /** The price rounded to a whole number of ticks. */
    public double normalizePrice(double price) {
        double tick = getTickSize().doubleValue();
        return Math.rint(price / tick) * tick;
    }

    public BarState newEntry() {
        return new BarState();
    }

    /** Fills the entry with the value of bar i; an entry without a value gets the lower bound -1. */
    public BarState fillCode(int i, BarState entry) {
        entry.index = i;
        entry.price = valueAt(i);
        entry.lower = entry.price == EMPTY ? -1 : entry.price;
        entry.upper = entry.price;
        return entry;
    }

    /** Stores the entry's price as the value of bar i. */
    public void setEntry(int i, BarState entry) {
        store(i, entry.price);
    }

    public void setEntryAt(int i, BarState entry, boolean update, IndicatorState state) {
        setEntry(i, entry);
    }

    /** Stores the entry's price as the value of the bar being computed; returns its index. */
    public int append(BarState entry) {
        setEntry(state.index, entry);
        return state.index;
    }

    public int append(BarState entry, boolean update, IndicatorState state) {
        return append(entry);
    }

    /** The bar i of the series the indicator runs on. */
    public Bar barAt(int i) {
        IndicatorSource source = timeline();
        return source == null ? null : source.barAt(i);
    }

    /**
     * The average of the series over the n bars that end at bar i, simple or exponential; an exponential average
     * goes on from its own value on the bar before, or starts as the simple average. EMPTY without the data.
     */
    public static double average(Indicator series, int i, int n, boolean exponential, Indicator out) {
        double x = series.valueAt(i);
        if (x == EMPTY) {
            return EMPTY;
        }
        double before = exponential && out != null ? out.valueAt(i - 1) : EMPTY;
        if (before != EMPTY) {
            return before + 2d / (n + 1) * (x - before);
        }
        double sum = 0;
        for (int j = i - n + 1; j <= i; j++) {
            double v = series.valueAt(j);
            if (v == EMPTY) {
                return EMPTY;
            }
            sum += v;
        }
        return sum / n;
    }

    public boolean isValid(int i) {
        return valueAt(i) != EMPTY;
    }

    public double valueAt(int i) {
        return i < 0 || i >= filled ? EMPTY : values[i];
    }

    /** The last bar before the one being computed that has a value, or -1. */
    public int lastIndex() {
        int i = Math.min(computed, filled) - 1;
        while (i >= 0 && values[i] == EMPTY) {
            i--;
        }
        return i;
    }

    public double lastValue() {
        return valueAt(lastIndex());
    }

    /** Fills the sample with the value and time of bar i; false where the bar has no value. */
    public boolean readSample(int i, ValueSnapshot s) {
        s.index = i;
        s.time = timeAt(i);
        s.value = valueAt(i);
        return s.value != EMPTY;
    }

    /** Stores the sample as the value of the bar being computed, moved back by the shift. */
    public void emit(ValueSnapshot s) {
        store(state.index - shift, s.value);
    }

    protected void store(int i, double v) {
        if (i >= 0 && i < filled) {
            values[i] = v;
        }
    }

    public void setSourceShift(Indicator source, int n) {
        shift = n;
    }

    public void setSourceOffset(Indicator source, int n) {
        offset = n;
    }

    /** True once the bar has n earlier bars (plus the offset) before it. */
    public boolean hasEnoughBars(IndicatorState prev, IndicatorState curr, double minTime, int n) {
        return curr.index >= n - 1 + offset;
    }

    /** True once the source has a value on each of the n bars that end at the current one. */
    public boolean hasEnoughData(IndicatorState prev, IndicatorState curr, double minTime, Indicator source, int n) {
        if (source == null || curr.index - n + 1 < 0) {
            return false;
        }
        for (int i = curr.index - n + 1; i <= curr.index; i++) {
            if (source.valueAt(i) == EMPTY) {
                return false;
            }
        }
        return true;
    }

    /**
     * Emits the weighted sum of the source's count values that end at bar index, at index - shift. With reversed the
     * weights run from the newest value back.
     */
    public void applyWeights(IndicatorState curr, Indicator source, int index, double[] weights, int count, int shift,
            boolean skipEmpty, boolean reversed) {
        double sum = 0;
        for (int j = 0; j < count; j++) {
            double v = source.valueAt(index - j);
            if (v == EMPTY) {
                if (skipEmpty) {
                    continue;
                }
                return;
            }
            sum += v * (reversed ? weights[j] : weights[count - 1 - j]);
        }
        store(index - shift, sum);
    }

    // ---------------------------------------------------------------- stepping

    /** Reads the parameters and inputs again when they changed; called by the Scheduler before ordering. */
    public void prepare() {
        if (!dirty) {
            return;
        }
        leftChildren.clear();
        getParameters();
        initialize();
        for (Indicator line : lines) {
            line.prepare();
        }
        dirty = false;
        rewind(0);
    }

    public int getStateId() {
        return stateId;
    }

    /** Drops the inputs and the computed bars. */
    public void release() {
        leftChildren.clear();
        dirty = true;
        rewind(0);
    }

    /** Drops the bars from index i on, so that they are computed again. */
    public void rewind(int i) {
        stateId++;
        for (Indicator line : lines) {
            line.rewind(i);
        }
        if (i < computed) {
            computed = Math.max(i, 0);
            filled = computed;
            while (states.size() > computed) {
                states.remove(states.size() - 1);
            }
            prevState = computed == 0 ? new IndicatorState() : states.get(computed - 1);
        }
        updateTime();
    }

    public void syncTo(double time) {
        signal.setValue(time);
    }

    /** True when the next bar exists and every input has computed it; a group computes its lines itself. */
    public boolean canRun() {
        if (computed >= barCount() || parent != null && parent.lines.contains(this)) {
            return false;
        }
        for (Indicator in : leftChildren) {
            if (in != null && in.computed <= computed) {
                return false;
            }
        }
        return true;
    }

    public boolean isDue(double endTime) {
        return canRun() && state.time < endTime;
    }

    /** Computes again from the first bar. */
    public boolean catchUp(double endTime) {
        rewind(0);
        tick();
        return true;
    }

    /** Computes every bar that can be computed now. */
    public void tick() {
        while (canRun()) {
            step();
        }
        updateTime();
        for (Indicator line : lines) {
            line.updateTime();
        }
    }

    /** True while the indicator, or the group that computes it, still has bars to compute. */
    protected boolean pending() {
        return state.time < Double.MAX_VALUE || parent != null && parent.lines.contains(this) && parent.pending();
    }

    /** Sets the time of the next bar; an indicator that can't run and waits for no input has none. */
    protected void updateTime() {
        boolean waiting = false;
        for (Indicator in : leftChildren) {
            waiting |= in != null && in.pending();
        }
        state.index = computed;
        state.time = computed < barCount() && (waiting || canRun()) ? timeAt(computed) : Double.MAX_VALUE;
        state.ready = computed > 0 && prevState.ready;
    }

    /** Opens bar i for storing: its value is empty until stored. */
    protected void open(int i) {
        if (values.length <= i) {
            double[] grown = new double[Math.max(i + 1, values.length * 2)];
            System.arraycopy(values, 0, grown, 0, values.length);
            values = grown;
        }
        values[i] = EMPTY;
        computed = i;
        filled = i + 1;
    }

    /** Makes this an output line of the given group, which computes it with its own bars. */
    public void link(Indicator group) {
        parent = group;
    }

    protected void step() {
        stateId++;
        int i = computed;
        open(i);
        for (Indicator line : lines) {
            line.step();
        }
        IndicatorState prev = i == 0 ? createState() : states.get(i - 1);
        IndicatorState curr = createState();
        curr.copyFrom(prev);
        curr.index = i;
        curr.time = timeAt(i);
        curr.ready = false;
        state.index = i;
        state.time = curr.time;
        if (prev.ready) {
            evaluate(prev, curr, curr.time);
            curr.ready = true;
        } else {
            curr.ready = accept(prev, curr, curr.time);
        }
        states.add(curr);
        prevState = curr;
        computed = i + 1;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ' ' + id;
    }
}
