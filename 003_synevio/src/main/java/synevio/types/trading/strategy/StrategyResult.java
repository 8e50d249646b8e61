package synevio.types.trading.strategy;

/** The answer to a strategy submit, update or stop. */
public enum StrategyResult { ERROR_NONE, ERROR_INVALID }
