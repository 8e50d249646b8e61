package synevio.strategyframe;

import java.util.Comparator;

/** Orders the column entries of a strategy table by their stored position. */
class RowComparator implements Comparator<StrategyParamEntry> {
    public int compare(StrategyParamEntry first, StrategyParamEntry second) {
        return first.flags < second.flags ? -1 : first.flags == second.flags ? 0 : 1;
    }
}
