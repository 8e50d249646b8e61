package synevio.types.trading.strategy.variables;

public class RoundToPriceFormula extends FormulaPipe<java.math.BigDecimal> { }
