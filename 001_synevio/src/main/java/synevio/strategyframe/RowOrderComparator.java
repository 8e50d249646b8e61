/*
 * Orders span columns by each one's index within its own parent, so siblings sort in tree order.
 */
package synevio.strategyframe;

import java.util.Comparator;

public class RowOrderComparator implements Comparator<SpanColumn>
{
  @Override
  public int compare(SpanColumn first, SpanColumn second)
  {
    int firstIndex = first.parent.indexOfChild(first);
    int secondIndex = second.parent.indexOfChild(second);

    if(firstIndex < secondIndex) return -1;
    if(firstIndex == secondIndex) return 0;

    return 1;
  }
}
