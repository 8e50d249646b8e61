package zenvolio.fast;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Comparator over TextBuilder line arrays that orders two items by the cache values of the first
 * line where they differ.
 */
public class StringArrayComparator implements Comparator<TextBuilder> {
    HashMap<String, String> cache = new HashMap();

    @Override // java.util.Comparator
    public int compare(TextBuilder o1, TextBuilder o2) {
        boolean enabled = ParamsInd.sEnabled;
        // Lines are compared pairwise up to the shorter length. If every shared line matches
        // ignoring case, the shorter item sorts first; lengths 2 and 3 give -1.
        for (int i = 0; i < o1.lines.length && i < o2.lines.length; i++) {
            int lineCompare = o1.lines[i].compareToIgnoreCase(o2.lines[i]);
            if (lineCompare != 0) {
                // The cache must map each lowercased formatLines(i) of the compared items to a
                // value. A missing key yields null and this compareTo call throws.
                int id1Compare = this.cache.get(o1.formatLines(i).toLowerCase()).compareTo(this.cache.get(o2.formatLines(i).toLowerCase()));
                // Equal mapped values fall back to the case-insensitive line order.
                if (!enabled && id1Compare == 0) {
                    return lineCompare;
                }
                return id1Compare;
            }
        }
        return o1.lines.length - o2.lines.length;
    }
}
