package synevio.types.trading.strategy.variables;

public class SubStrategyParam extends StrategyParam { }
