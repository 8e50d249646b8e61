package synevio.types.trading.strategy.variables;

/** Whether a parameter is an input of a strategy, or an output it reports. */
public enum StrategyParamType { INPUT, OUTPUT }
