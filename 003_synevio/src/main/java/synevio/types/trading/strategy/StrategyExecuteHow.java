package synevio.types.trading.strategy;

/** Where a strategy runs. */
public enum StrategyExecuteHow { INVALID, EXECUTE_ON_SERVER }
