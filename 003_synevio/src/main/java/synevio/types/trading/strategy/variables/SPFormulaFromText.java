package synevio.types.trading.strategy.variables;

public abstract class SPFormulaFromText<T, P extends StrategyParam> extends FormulaFromText<T> { }
