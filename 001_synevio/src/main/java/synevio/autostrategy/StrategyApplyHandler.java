package synevio.autostrategy;

import synevio.types.trading.strategy.variables.SavedStrategy;

public interface StrategyApplyHandler {
    public abstract void onApply(SavedStrategy s, boolean flag);
}
