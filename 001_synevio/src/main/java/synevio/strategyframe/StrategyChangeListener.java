/*
 * Callback interface that StrategyRegistry2.notifyListeners calls with each StrategyUpdateEvent.
 */
package synevio.strategyframe;

public interface StrategyChangeListener {

   public void onStrategyChanged(final StrategyUpdateEvent event);
   
}
