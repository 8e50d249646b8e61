package synevio.types.trading.strategy.variables;

public class OrderSideParam extends StrategyParam { }
