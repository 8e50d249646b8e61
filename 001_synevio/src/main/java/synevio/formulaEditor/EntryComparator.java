package synevio.formulaEditor;

import java.util.Comparator;

class EntryComparator implements Comparator<IndEntry> {
    public int compare(IndEntry p, IndEntry q) {
        int y = (p.time==q.time ? 0 : p.time < q.time ? -1 : 1);
        if (y == 0)
            y = (p.finalized?1:0) - (q.finalized?1:0);
        if (y == 0)
            y = p.index - q.index;
		return y;
    }
}
