package synevio.types.trading.strategy.variables;

public class SymbolParam extends StrategyParam { }
