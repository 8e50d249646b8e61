package synevio.types.trading.strategy.variables;

public class PickFromList extends StrategyParam { }
