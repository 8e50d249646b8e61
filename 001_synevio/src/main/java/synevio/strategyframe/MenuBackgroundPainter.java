package synevio.strategyframe;

import java.awt.Point;

/**
 * Where the strategy window last stood over a parent window, so that the next one opened from the same parent,
 * which has not moved, opens at the same place.
 */
class MenuBackgroundPainter {
   final StrategyView view;
   Point parentLocation;
   Point frameLocation;

   MenuBackgroundPainter(StrategyView view) {
      this.view = view;
   }
}
