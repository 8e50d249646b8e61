package synevio.formulaEditor;

import java.util.Comparator;

class HbOrderComparator implements Comparator<IndicatorRow> {
	//sorts by date, then priority, flag and sequence
	@Override
	public int compare(IndicatorRow o1, IndicatorRow o2) {
		int first = 0;
		
		if (o1.date < o2.date) {
			first = -1;
		} else {
			first = o1.date == o2.date ? 0 : 1;
		}
		

		if (first == 0) {
			first = o1.priority - o2.priority;
		}

		if (first == 0) {
			first = (o1.flag ? 1 : 0) - (o2.flag ? 1 : 0);
		}
		
		if (first == 0) {
			first = o1.sequence - o2.sequence;
		}

		return first;
	}

}
