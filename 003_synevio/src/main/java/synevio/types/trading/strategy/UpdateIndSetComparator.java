package synevio.types.trading.strategy;

import java.util.Comparator;

/** Orders ind set names by their natural string order.
 */
public class UpdateIndSetComparator implements Comparator<String>
{
	/** Just use natural order */
	@Override public int compare(String a, String b)
	{
		return a.compareTo(b);
	}
}
