package synevio.types.trading.strategy.variables;

public class StrategyModifyInfo { }
