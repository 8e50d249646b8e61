/*
 * Orders IndicatorRow objects by ascending time, with ties broken by ascending rank, then state,
 * then ascending column.
 */
package synevio.formulaEditor;

import java.util.Comparator;

class HbOrderComparator implements Comparator<IndicatorRow> {
	//sorts by time, then rank, state and column
	@Override
	public int compare(IndicatorRow o1, IndicatorRow o2) {
		int first = 0;
		
		if (o1.time < o2.time) {
			first = -1;
		} else {
			first = o1.time == o2.time ? 0 : 1;
		}
		

		if (first == 0) {
			first = o1.rank - o2.rank;
		}

		if (first == 0) {
			// At equal time and rank, a non-provisional row (0) sorts before a provisional one
			// (1).
			first = (o1.provisional ? 1 : 0) - (o2.provisional ? 1 : 0);
		}
		
		if (first == 0) {
			first = o1.column - o2.column;
		}

		return first;
	}

}
