package synevio.types.trading.strategy.variables;

public class IntegerParam extends StrategyParam { }
