package synevio.types.trading.strategy.variables;

public abstract class StrategyParam { public static abstract class Constraint {} public static abstract class CustomizerConstraint extends Constraint {} public static final Object KeepValueCode = new Object(); public static class RoundVariableToPriceFormula {} }
