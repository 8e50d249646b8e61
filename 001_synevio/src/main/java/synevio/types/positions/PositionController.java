package synevio.types.positions;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The controller of the positions: the account positions window logs under its name. It follows order positions
 * and hands them their new last prices, which their trade positions take up.
 */
public class PositionController
{
  final List<OrderPosition> positions = new CopyOnWriteArrayList<OrderPosition>();

  static void initialize(PositionController controller, OrderContext context)
  {
    controller.positions.add(context);
  }

  void refresh()
  {
    for (OrderPosition position : positions)
    {
      BigDecimal price = position.fetchLastPrice();
      if (price != null)
        position.setLastPrice(price);
    }
  }
}
