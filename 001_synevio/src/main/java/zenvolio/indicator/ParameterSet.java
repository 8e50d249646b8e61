package zenvolio.indicator;

import java.util.ArrayList;

/**
 * The parameters an indicator declares, in the order it declares them.
 */
public class ParameterSet {
    public final ArrayList<IndicatorBase2> items = new ArrayList<IndicatorBase2>();

    public void add(IndicatorBase2 p) {
        items.add(p);
    }

    public int getCount() {
        return items.size();
    }

    public IndicatorBase2 get(int i) {
        return items.get(i);
    }

    /** The first parameter of the given type under the given key, or null. */
    public IndicatorBase2 find(String key, int type) {
        for (IndicatorBase2 p : items) {
            if (p.cellType == type && p.name.equals(key)) {
                return p;
            }
        }
        return null;
    }
}
