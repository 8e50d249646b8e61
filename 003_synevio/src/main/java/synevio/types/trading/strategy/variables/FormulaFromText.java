package synevio.types.trading.strategy.variables;

public class FormulaFromText<T> extends Formula<T> { public enum Operator {} }
