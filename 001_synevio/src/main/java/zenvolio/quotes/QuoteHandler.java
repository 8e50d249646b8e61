/*
 * Accepts indicator callback registrations, reporting success as a boolean, and receives price
 * ticks.
 */
package zenvolio.quotes;

public interface QuoteHandler {
   boolean register(IndicatorCallback callback);

   void handleTick(double price);
}
