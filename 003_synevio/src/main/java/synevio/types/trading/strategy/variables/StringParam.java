package synevio.types.trading.strategy.variables;

public class StringParam extends StrategyParam { }
