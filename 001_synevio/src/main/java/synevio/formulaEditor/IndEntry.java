package synevio.formulaEditor;

import synevio.types.alerts.ClientInd;

import java.util.Comparator;

/** One value of an indicator in the formula toolbar's output: the indicator's column, its time and state. */
class IndEntry {
    static final Comparator<IndEntry> comparator = new EntryComparator();

    final ClientInd ind;
    final int indIndex;
    final Object value;
    final long date;
    final boolean provisional;

    IndEntry(ClientInd ind, int indIndex, Object value, long date, boolean provisional) {
        this.ind = ind;
        this.indIndex = indIndex;
        this.value = value;
        this.date = date;
        this.provisional = provisional;
    }
}
