package synevio.formulaEditor;

import java.util.Comparator;

import synevio.types.alerts.ClientInd;

/** One value of an indicator in the formula editor's table: its column, time, rank among equal times, and state. */
class IndicatorRow {
    static final Comparator<IndicatorRow> ORDER = new HbOrderComparator();

    final ClientInd indicator;
    final int column;
    final Object value;
    final long time;
    int rank;
    final boolean provisional;

    IndicatorRow(ClientInd indicator, int column, Object value, long time, int rank, boolean provisional) {
        this.indicator = indicator;
        this.column = column;
        this.value = value;
        this.time = time;
        this.rank = rank;
        this.provisional = provisional;
    }
}
