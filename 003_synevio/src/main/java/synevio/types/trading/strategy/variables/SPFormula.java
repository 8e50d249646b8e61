package synevio.types.trading.strategy.variables;

public abstract class SPFormula<T, P extends StrategyParam> extends Formula<T> { }
