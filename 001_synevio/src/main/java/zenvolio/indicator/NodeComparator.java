package zenvolio.indicator;

import java.util.Comparator;

/**
 * Orders indicators by the time of their next bar, then by their place in the evaluation order.
 */
class NodeComparator implements Comparator<Indicator> {
    @Override
    public int compare(Indicator a, Indicator b) {
        int c = Double.compare(a.sortKey, b.sortKey);
        if (c != 0) {
            return c;
        }
        return Integer.compare(a.index, b.index);
    }
}
