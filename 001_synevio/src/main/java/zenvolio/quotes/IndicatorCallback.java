/*
 * Listener receiving per-symbol value updates, indicator changes, symbol removal, state settings
 * and price ticks, plus an isActive query.
 */
package zenvolio.quotes;

import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.ValueRange;

public interface IndicatorCallback extends BaseListener {
   void onValueUpdate(String symbol, ValueRange range);

   void onIndicatorChanged(String symbol, IndicatorSource source);

   void onSymbolRemoved(String symbol);

   void setIndicatorState(String symbol, ValueRange range);

   void onPriceTick(double price);

   boolean isActive();
}
