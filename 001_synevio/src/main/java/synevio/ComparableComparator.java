/*
 * Orders two Comparable values by calling the first one's compareTo on the second, without
 * checking that their types match.
 */
package synevio;

import java.util.Comparator;

class ComparableComparator implements Comparator<Comparable<?>> {
	
	@Override
	@SuppressWarnings("unchecked")
	public int compare(Comparable comparable, Comparable comparable1) {
		return comparable.compareTo(comparable1);
	}
}
