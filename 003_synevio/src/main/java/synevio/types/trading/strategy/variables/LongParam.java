package synevio.types.trading.strategy.variables;

public class LongParam extends StrategyParam { }
