package zenvolio.indicator;

/**
 * State of an indicator at one bar: the bar index, the bar time and whether the indicator has started.
 */
public class IndicatorState {
    public int index = -1;
    public double time;
    public boolean ready;
    /** Set once the bar can no longer change. */
    public boolean finished;

    public IndicatorState() {
    }

    public IndicatorState copyFrom(IndicatorState other) {
        index = other.index;
        time = other.time;
        ready = other.ready;
        finished = other.finished;
        return this;
    }

    public void reset() {
        index = -1;
        time = 0;
        ready = false;
        finished = false;
    }

    public void update() {
    }
}
