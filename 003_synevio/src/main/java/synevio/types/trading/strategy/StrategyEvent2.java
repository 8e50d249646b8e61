package synevio.types.trading.strategy;

public class StrategyEvent2 { }
