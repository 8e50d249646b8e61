package synevio.types.trading.strategy.variables;

public class OrderTypeParam extends StrategyParam { }
