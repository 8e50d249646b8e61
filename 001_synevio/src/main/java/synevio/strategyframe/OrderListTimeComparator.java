/*
 * Sorts lists of order records by the smallest last-event time in each list, with the larger
 * minimum first and empty lists placed after non-empty ones.
 */
package synevio.strategyframe;

import synevio.types.trading.OrderRecord;

import java.util.ArrayList;
import java.util.Comparator;

public class OrderListTimeComparator implements
		Comparator<ArrayList<OrderRecord>> {

	public int compare(ArrayList<OrderRecord> o1, ArrayList<OrderRecord> o2) {

		{
			int o1Size = o1.size();
			if (o1Size == 0)
				return +1;
			int o2Size = o2.size();
			if (o2Size == 0)
				return -1;
		}

		double o1MinTime = Double.MAX_VALUE;
		for (OrderRecord r : o1) {
			final double d = r.getLastOrderEventTime();
			if (d < o1MinTime)
				o1MinTime = r.getLastOrderEventTime();
		}

		double o2MinTime = Double.MAX_VALUE;
		for (OrderRecord r : o2) {
			final double d = r.getLastOrderEventTime();
			if (d < o2MinTime)
				o2MinTime = r.getLastOrderEventTime();
		}

		// The order is descending: if o1's minimum is 10.0 and o2's is 12.0, signum(2) = 1 puts o1
		// after o2. The int cast truncates, so minimums of 5.2 and 5.7 compare equal.
		return Integer.signum((int) (o2MinTime - o1MinTime));
	}
}
