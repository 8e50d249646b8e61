/*
 * Callback interface whose single method receives an OrderEntryUpdateMessage.
 */
package synevio.types.alerts;

public interface StrategyOrderEntryListener {
   public void updatedOrderEntry(OrderEntryUpdateMessage update);
}
