/*
 * Orders SavedSettings ascending by index, returning the difference of the two index values.
 */
package synevio;

import java.util.Comparator;

public class SortKeyComparator implements Comparator<SavedSettings> {

	@Override
	public int compare(SavedSettings o1, SavedSettings o2) {
		return o1.index - o2.index;
	}
}
