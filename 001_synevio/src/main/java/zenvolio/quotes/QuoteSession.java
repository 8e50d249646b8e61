/*
 * Quote feed session contract: per-symbol subscribe, unsubscribe and resubscribe, connect and
 * disconnect, a speed setting, ranged indicator loading, and attaching an Instrument to a symbol.
 */
package zenvolio.quotes;

import synevio.utils.Marker;
import zenvolio.indicator.IndicatorSource;

public interface QuoteSession {
   void subscribe(String symbol);

   void unsubscribe(String symbol);

   void resubscribe(String symbol);

   void connect();

   void disconnect();

   void setSpeed(double speed);

   boolean loadIndicator(String symbol, boolean primary, boolean secondary, double start, double end, int count, IndicatorSource source, Marker marker);

   boolean attachSubscriber(String symbol, Instrument instrument);
}
