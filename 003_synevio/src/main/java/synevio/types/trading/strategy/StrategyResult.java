package synevio.types.trading.strategy;

public enum StrategyResult { }
