package zenvolio.indicator;

/**
 * Value shared by linked {@link SignalNode}s.
 */
public class ValueHolder {
    public double value;

    public double get() {
        return value;
    }
}
