/*
 * Callback interface told when a saved strategy is added or removed.
 */
package synevio;

import synevio.types.trading.strategy.variables.SavedStrategy;

public interface StrategyListener2
{
  public abstract void strategyRemoved( SavedStrategy strategy);

  public abstract void strategyAdded( SavedStrategy strategy);
}
