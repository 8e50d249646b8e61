/*
 * Sorts IndEntry values by ascending date, then non-provisional before provisional, then by
 * ascending indIndex.
 */
package synevio.formulaEditor;

import java.util.Comparator;

class EntryComparator implements Comparator<IndEntry> {
    public int compare(IndEntry p, IndEntry q) {
        int y = (p.date==q.date ? 0 : p.date < q.date ? -1 : 1);
        if (y == 0)
            y = (p.provisional?1:0) - (q.provisional?1:0);
        if (y == 0)
            y = p.indIndex - q.indIndex;
		return y;
    }
}
