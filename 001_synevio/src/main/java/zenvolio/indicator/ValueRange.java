package zenvolio.indicator;

/**
 * A value with the number of items it was taken from.
 */
public class ValueRange {
    public double value;
    public int count;

    public void set(ValueRange other) {
        value = other.value;
        count = other.count;
    }
}
