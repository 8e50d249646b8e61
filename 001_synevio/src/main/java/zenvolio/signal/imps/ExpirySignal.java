/*
 * Emits a short run of values keyed to how many bars have passed since the referenced series
 * index, and marks the signal finished from the tenth bar on. Strength depends on that count and
 * on the inherited mode, and the price is the parent signal's price shifted back by the count.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.BarState;
import zenvolio.signal.SecondarySignal;
import zenvolio.signal.SignalSeriesView;
import zenvolio.signal.SignalSnapshot;
import zenvolio.signal.SignalValue;

/**
 * A signal which expires after a fixed number of bars.
 */
public class ExpirySignal extends SecondarySignal {
    private static final String NAME;

    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        NAME = new String(chars).intern();
    }

    public ExpirySignal(String id) {
        super(id, ExpirySignal.NAME, ExpirySignal.NAME);
    }

    @Override
    public void computeSignal(final SignalSnapshot snap, final SignalSnapshot newParent, final double ilength, final SignalSeriesView inds, final BarState refer, final SignalValue sig) {
        final int n = newParent.index - inds.series.index;
        // A count of 10 or more finishes the signal, but this bar's values are still written
        // below.
        newParent.finished = n >= 10;
        // At count 4 strength is 0 yet the price is still set; at 5 nothing is written; at 6 only
        // strength is set.
        if (n == 4) {
            sig.strength = 0;
        } else {
            if (n == 5) {
                return;
            }
            // A mode of exactly 1.0 gives -5, and any other value gives 5.
            sig.strength = this.mode == 1.0 ? -5 : 5;
        }
        if (n != 6) {
            // The offset is the negated count, so at count 3 the price moves back 3 steps from the
            // parent's price.
            sig.price = offsetPrice(newParent.signal.price, -n);
        }
    }
}
