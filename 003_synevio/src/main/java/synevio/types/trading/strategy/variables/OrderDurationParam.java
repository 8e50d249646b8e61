package synevio.types.trading.strategy.variables;

public class OrderDurationParam extends StrategyParam { }
