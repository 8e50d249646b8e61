package synevio;

/**
 * Sorter for arrays holding string objects.
 */
class StringArrayComparator extends MergeSorter
{
	@Override
	public int compare(int l1, int l2)
	{
		return ((String)array[l1]).compareTo(((String)array[l2]));
	}
}
