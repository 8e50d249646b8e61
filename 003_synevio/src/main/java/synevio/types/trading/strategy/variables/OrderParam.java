package synevio.types.trading.strategy.variables;

public class OrderParam extends StrategyParam { }
