package zenvolio.indicator;

/**
 * A bar read through a cursor: its price is the close; high, low and volume are kept beside it.
 */
public class BarCursorImpl extends BarState {
    public double open;
    public double high;
    public double low;
    public double volume;

    @Override
    public double getIndex() {
        return high;
    }

    @Override
    public double getLower() {
        return low;
    }

    @Override
    public double getUpper() {
        return price;
    }

    @Override
    public double getNeutral() {
        return volume;
    }
}
