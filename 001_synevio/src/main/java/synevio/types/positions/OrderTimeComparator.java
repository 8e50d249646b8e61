/*
 * Orders OrderPositions by the transaction time of their source update, ascending, counting a
 * missing update as time 0. Ties are broken by positionID.
 */
package synevio.types.positions;

import java.util.Comparator;

public class OrderTimeComparator
  implements Comparator<OrderPosition>
{
  @Override
  public int compare(OrderPosition paramOrderPosition1, OrderPosition paramOrderPosition2)
  {
    // Example: a position without an update (0) sorts before one at 1500. Two at 1500 with IDs 7
    // and 3 put ID 3 first, and equal time and ID give 0.
    long l1 = OrderPosition.updateOf(paramOrderPosition1) == null ? 0L : OrderPosition.updateOf(paramOrderPosition1).getTransactionTime();
    long l2 = OrderPosition.updateOf(paramOrderPosition2) == null ? 0L : OrderPosition.updateOf(paramOrderPosition2).getTransactionTime();
    if (l1 < l2) {
      return -1;
    }
    if (l1 > l2) {
      return 1;
    }
    if (paramOrderPosition1.getPositionID() < paramOrderPosition2.getPositionID()) {
      return -1;
    }
    if (paramOrderPosition1.getPositionID() > paramOrderPosition2.getPositionID()) {
      return 1;
    }
    return 0;
  }
}
