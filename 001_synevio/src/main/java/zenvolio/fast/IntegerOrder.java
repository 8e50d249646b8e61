/*
 * Compares Integer values; when ParamsInd.sEnabled is false they are ordered ascending, so
 * compare(3, 5) gives -1, equal values give 0 and a larger first value gives 1.
 */
package zenvolio.fast;

import java.util.Comparator;
import java.util.Objects;

class IntegerOrder implements Comparator<Integer> {
    IntegerOrder(final CandleSignalPanel owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final Integer i1, final Integer i2) {
        if (!ParamsInd.sEnabled) {
            // Unboxing here throws NullPointerException if either argument is null.
            if (i1.intValue() < i2.intValue()) {
                return -1;
            }
        }

        if (Objects.equals(i1, i2)) {
            return 0;
        }
        return 1;
    }

    final CandleSignalPanel owner;
}
