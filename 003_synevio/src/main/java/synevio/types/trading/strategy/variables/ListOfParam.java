package synevio.types.trading.strategy.variables;

public class ListOfParam extends StrategyParam { }
