package zenvolio.indicator;

/**
 * Average directional index over a period, as Wilder defines it. From bar to bar the up move is the rise of the high
 * and the down move the fall of the low; the larger one counts when it is positive. True range, up and down moves are
 * smoothed as running sums (sum - sum / period + new), which give the lines +DI and -DI (100 * moves / true range).
 * DX = 100 * |+DI - -DI| / (+DI + -DI); its own value, the ADX, starts as the mean of the first period of DX and then
 * takes (previous * (period - 1) + DX) / period.
 */
public class ChartIndicator extends Indicator {
    private static final String[] keys = {"", ""};

    static class State extends IndicatorState {
        double range;
        double up;
        double down;
        double dx;
        double adx;

        @Override
        public IndicatorState copyFrom(IndicatorState other) {
            State s = (State) other;
            range = s.range;
            up = s.up;
            down = s.down;
            dx = s.dx;
            adx = s.adx;
            return super.copyFrom(other);
        }
    }

    protected LevelSeries inputParam;
    protected DoubleSetting periodParam;
    public Indicator input;
    public int period;
    public final Indicator plusDi;
    public final Indicator minusDi;

    public ChartIndicator(String id) {
        super(id, keys[0], keys[0]);
        plusDi = new Indicator(id, keys[0], keys[0]);
        plusDi.link(this);
        minusDi = new Indicator(id, keys[0], keys[0]);
        minusDi.link(this);
        lines.add(plusDi);
        lines.add(minusDi);
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        parameters.add(inputParam = new LevelSeries(null, id, keys[0], keys[0], 3, Indicator.class));
        parameters.add(periodParam = new DoubleSetting(null, id, keys[1], keys[1], 14d));
    }

    @Override
    public void initialize() {
        input = inputParam.getIndicator();
        period = Math.max(1, (int) periodParam.value);
        leftChildren.add(input);
    }

    @Override
    public IndicatorState createState() {
        return new State();
    }

    /** Adds bar i's true range and moves to the running sums; from bar period on they are smoothed. */
    private void accumulate(State s, int i) {
        Bar bar = input.barAt(i);
        Bar before = input.barAt(i - 1);
        double range = Math.max(bar.high, before.close) - Math.min(bar.low, before.close);
        double upMove = bar.high - before.high;
        double downMove = before.low - bar.low;
        double up = upMove > downMove && upMove > 0 ? upMove : 0;
        double down = downMove > upMove && downMove > 0 ? downMove : 0;
        boolean smoothing = i > period;
        s.range = (smoothing ? s.range - s.range / period : s.range) + range;
        s.up = (smoothing ? s.up - s.up / period : s.up) + up;
        s.down = (smoothing ? s.down - s.down / period : s.down) + down;
        double plus = s.range == 0 ? 0 : 100 * s.up / s.range;
        double minus = s.range == 0 ? 0 : 100 * s.down / s.range;
        s.dx = plus + minus == 0 ? 0 : 100 * Math.abs(plus - minus) / (plus + minus);
        if (i >= period) {
            plusDi.store(i, plus);
            minusDi.store(i, minus);
        }
    }

    @Override
    public boolean accept(IndicatorState prev, IndicatorState curr, double minTime) {
        State s = (State) curr;
        if (curr.index == 0) {
            s.range = s.up = s.down = 0;
            return false;
        }
        accumulate(s, curr.index);
        if (curr.index < 2 * period - 1) {
            return false;
        }
        // the first ADX is the mean of the DX of bars period .. 2 * period - 1
        double sum = s.dx;
        for (int j = curr.index - period + 1; j < curr.index; j++) {
            sum += ((State) states.get(j)).dx;
        }
        s.adx = sum / period;
        sample.value = s.adx;
        emit(sample);
        return true;
    }

    @Override
    public boolean evaluate(IndicatorState prev, IndicatorState curr, double minTime) {
        State s = (State) curr;
        accumulate(s, curr.index);
        s.adx = (((State) prev).adx * (period - 1) + s.dx) / period;
        sample.value = s.adx;
        emit(sample);
        return true;
    }
}
