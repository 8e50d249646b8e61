package synevio.autostrategy;

import synevio.types.trading.strategy.variables.SavedStrategy;

public interface StrategyListener2 {
    public abstract void onSelect(SavedStrategy s);
}
