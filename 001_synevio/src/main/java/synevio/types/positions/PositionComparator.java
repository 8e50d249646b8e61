/*
 * Orders Positions by the transaction time of their OrderPosition source update, ascending, with a
 * missing update counted as 0, then by positionID. Both arguments are cast to OrderPosition, so
 * any other Position subtype throws ClassCastException.
 */
package synevio.types.positions;

import synevio.types.account.Position;

import java.util.Comparator;

public class PositionComparator
  implements Comparator<Position>
{
  @Override
  public int compare(Position paramPosition1, Position paramPosition2)
  {
    // Example: times 0 and 200 return -1. Equal times with IDs 4 and 9 also return -1.
    long l1 = OrderPosition.updateOf((OrderPosition)paramPosition1) == null ? 0L : OrderPosition.updateOf((OrderPosition)paramPosition1).getTransactionTime();
    long l2 = OrderPosition.updateOf((OrderPosition)paramPosition2) == null ? 0L : OrderPosition.updateOf((OrderPosition)paramPosition2).getTransactionTime();
    if (l1 < l2) {
      return -1;
    }
    if (l1 > l2) {
      return 1;
    }
    if (paramPosition1.getPositionID() < paramPosition2.getPositionID()) {
      return -1;
    }
    if (paramPosition1.getPositionID() > paramPosition2.getPositionID()) {
      return 1;
    }
    return 0;
  }
}
