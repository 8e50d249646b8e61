/*
 * Orders PersistentColumn objects by their settings' order value, lowest first.
 */
package synevio;

import java.util.Comparator;

public class RowOrderComparator implements Comparator<PersistentColumn> {

    public int compare(PersistentColumn o1, PersistentColumn o2) {
        ColumnSettings s1 = o1.settings;
        ColumnSettings s2 = o2.settings;
        return s1.order - s2.order;
    }
}
