/*
 * Computes, for each bar of a base indicator, where the bar's price sits between the highest and
 * lowest values of the last lookback bars, scaled so the high maps to 0 and the low to -100. The
 * high, the low and their bar indexes are carried from one IndicatorValues state to the next in
 * its price, quantity, pnl and fillCount fields. A full scan of the window runs only when a stored
 * extreme has left it; otherwise only the new bar is compared. initialize resolves baseLine,
 * lineData and lookback from the keys that registerPlots declares, and evaluate depends on all
 * three.
 */
package zenvolio.indicator;

import java.util.List;
import zenvolio.quotes.IndicatorCallback;

public class AroonIndicator extends Indicator {

    private static final String[] STRINGS;
    /**
     * Lookback lengths offered by the ValueSeries parameter; 14 is its default.
     */
    public static final double[] steps;
    protected Indicator baseLine;
    /**
     * Scratch entry reused for every bar read during a window scan, separate from the entry built
     * for the current bar.
     */
    BarState lineData;
    /**
     * Number of bars a window scan covers, counting the current one, since offsets run from 0 to
     * lookback - 1.
     */
    protected int lookback;

    @Override
    public void registerPlots(ParameterSet parameterSet) {
        String group = getId();
        // Declares the base indicator choice; initialize and collectQuotes look it up under the
        // same STRINGS[2] key, so these keys must stay in step.
        parameterSet.add(new LevelSeries((Indicator) null, group, STRINGS[2], STRINGS[3], 3, IndicatorSource.class));
        // Declares the lookback setting, limited to the steps values with 14 as default;
        // initialize reads it back under STRINGS[1] and truncates it to an int.
        parameterSet.add(new ValueSeries((Indicator) null, group, STRINGS[1], STRINGS[0], steps, 14.0d));
        super.registerPlots(parameterSet);
    }

    @Override
    public void initialize() {
        this.baseLine = getIndicator(STRINGS[2]);
        if (controlFlag == 0) {
            if (this.baseLine != null) {
                this.lineData = this.baseLine.newEntry();
            }
            this.lookback = (int) getDouble(STRINGS[1]);
        }
        this.leftChildren.add(this.baseLine);
    }

    @Override
    public IndicatorState createState() {
        return new IndicatorValues();
    }

    @Override
    public boolean accept(IndicatorState previousState, IndicatorState nextState, double input) {
        // hasEnoughData is given baseLine and lookback before any value is computed.
        boolean ready = hasEnoughData(previousState, nextState, input, this.baseLine, this.lookback);
        if (controlFlag == 0) {
            if (ready) {
                IndicatorValues indicatorValues = (IndicatorValues) nextState;
                // Zeroing both stored bar indexes puts them outside the window for any index of at
                // least lookback, so an evaluate that reads this state as its previous one rescans
                // for both extremes.
                indicatorValues.quantity = 0;
                indicatorValues.fillCount = 0;
                return true;
            }
            ready = false;
        }
        return ready;
    }

    @Override
    public boolean evaluate(IndicatorState previousState, IndicatorState nextState, double input) {
        int flag = controlFlag;
        IndicatorValues previousValues = (IndicatorValues) previousState;
        IndicatorValues nextValues = (IndicatorValues) nextState;
        // Reads the current bar into a fresh entry; the window scans below pass lineData instead,
        // and bar.price is used again for the final value.
        BarState bar = this.baseLine.fillCode(nextValues.index, this.baseLine.newEntry());
        if (flag != 0) {
            // alternate path for a set control flag: the stored extremes are carried over
            if (previousValues.quantity <= nextValues.index - this.lookback) {
                int offset = 0;
                do {
                    this.baseLine.fillCode(bar.index - offset, this.lineData).getUpper();
                    offset++;
                } while (offset < this.lookback);
                nextValues.price = 0.0d;
            }
            bar.getUpper();
            nextValues.quantity = previousValues.quantity;
            nextValues.pnl = previousValues.pnl;
            nextValues.fillCount = previousValues.fillCount;
            return nextValues.price - nextValues.pnl != 0.0d;
        }
        // the highest value is searched again once the stored one left the lookback window
        if (previousValues.quantity <= nextValues.index - this.lookback) {
            // With lookback 14 at index 30, a stored high at bar 16 or earlier fails the test and
            // bars 30 down to 17 are scanned; highIndex -1 means nothing has been taken yet, so
            // the first bar visited always sets high.
            double high = 0.0d;
            int highIndex = -1;
            for (int offset = 0; offset < this.lookback; offset++) {
                double upper = this.baseLine.fillCode(bar.index - offset, this.lineData).getIndex();
                // Strict > keeps the newest bar on ties, because offset 0 is visited first.
                if (highIndex == -1 || upper > high) {
                    high = upper;
                    highIndex = bar.index - offset;
                }
            }
            nextValues.price = high;
            nextValues.quantity = highIndex;
        } else {
            double upper = bar.getIndex();
            // Only the new bar can beat a high still inside the window; on a tie the older index
            // is kept, so that high leaves the window sooner and triggers a rescan.
            if (upper > previousValues.price) {
                nextValues.price = upper;
                nextValues.quantity = bar.index;
            } else {
                nextValues.price = previousValues.price;
                nextValues.quantity = previousValues.quantity;
            }
        }
        // the same for the lowest value
        if (previousValues.fillCount <= nextValues.index - this.lookback) {
            double low = 0.0d;
            int lowIndex = -1;
            for (int offset = 0; offset < this.lookback; offset++) {
                double lower = this.baseLine.fillCode(bar.index - offset, this.lineData).getLower();
                if (lowIndex == -1 || lower < low) {
                    low = lower;
                    lowIndex = bar.index - offset;
                }
            }
            nextValues.pnl = low;
            nextValues.fillCount = lowIndex;
        } else {
            double lower = bar.getLower();
            if (lower < previousValues.pnl) {
                nextValues.pnl = lower;
                nextValues.fillCount = bar.index;
            } else {
                nextValues.pnl = previousValues.pnl;
                nextValues.fillCount = previousValues.fillCount;
            }
        }
        // Example: high 110, low 90 and price 105 give range 20 and a value of (110 - 105) / 20 *
        // -100 = -25.
        double range = nextValues.price - nextValues.pnl;
        // A zero range means the window's high equals its low; -0.5 keeps the divisor nonzero, so
        // the emitted value stays finite.
        if (range == 0.0d) {
            range = -0.5d;
        }
        this.sample.value = ((nextValues.price - bar.price) / range) * -100.0d;
        emit(this.sample);
        return true;
    }

    @Override
    public void collectQuotes(List<IndicatorCallback> list) {
        // Forwards to the indicator registered under the base line key, looked up again rather
        // than taken from baseLine.
        getIndicator(STRINGS[2]).collectQuotes(list);
    }

    public AroonIndicator(String str) {
        // Passes STRINGS[4] for both of the extra constructor arguments.
        this(str, STRINGS[4], STRINGS[4]);
    }

    public AroonIndicator(String str, String str2, String str3) {
        super(str, str2, str3);
    }

    // each character is XORed with a rotating five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        // Interning returns the one shared instance for each distinct result.
        return new String(chars).intern();
    }

    static {
        String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        STRINGS = strings;
        steps = new double[]{7.0d, 14.0d, 21.0d, 28.0d};
    }
}
