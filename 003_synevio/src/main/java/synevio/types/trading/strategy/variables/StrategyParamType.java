package synevio.types.trading.strategy.variables;

public enum StrategyParamType { }
