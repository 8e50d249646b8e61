package synevio.types.trading.strategy;

public class StrategyInfo { }
