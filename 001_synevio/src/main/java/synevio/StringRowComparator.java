/*
 * Orders MergeSorter rows by the natural String order of their array entries; each compared entry
 * must be a String.
 */
package synevio;

class StringRowComparator extends MergeSorter
{
	@Override
	public int compare(int r1, int r2)
	{
		return ((String) array[r1]).compareTo((String) array[r2]);
	}
}
