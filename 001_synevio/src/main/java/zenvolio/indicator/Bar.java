/*
 * Holds one bar's prices and volume on top of the shared indicator state and builds the bar trade
 * by trade through add. copyFrom, copy and clear each handle all seven bar fields together with
 * the base state.
 */
package zenvolio.indicator;

/**
 * One price bar: open, high, low, close and volume over the bar's time.
 */
public class Bar extends IndicatorState {
    public double open;
    public double high;
    public double low;
    public double close;
    public double volume;
    public int sequence;
    public boolean linear;

    public Bar() {
    }

    public Bar(double time, double open, double high, double low, double close, double volume) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
    }

    @Override
    public IndicatorState copyFrom(IndicatorState other) {
        // The bar fields are copied only when the source is a Bar; any other state still passes
        // through to the base copy.
        if (other instanceof Bar) {
            Bar bar = (Bar) other;
            open = bar.open;
            high = bar.high;
            low = bar.low;
            close = bar.close;
            volume = bar.volume;
            sequence = bar.sequence;
            linear = bar.linear;
        }
        return super.copyFrom(other);
    }

    public Bar copy() {
        Bar bar = new Bar();
        bar.copyFrom(this);
        return bar;
    }

    public void clear() {
        reset();
        open = high = low = close = volume = 0;
        sequence = 0;
        linear = false;
    }

    /** Takes a trade into the bar. */
    public void add(double price, double size) {
        // A bar with zero volume and zero open counts as empty, so its first trade sets open, high
        // and low. For example, trades at 10 and then 12 give open 10, high 12, low 10 and close
        // 12.
        if (volume == 0 && open == 0) {
            open = high = low = price;
        }
        high = Math.max(high, price);
        low = Math.min(low, price);
        close = price;
        volume += size;
    }
}
