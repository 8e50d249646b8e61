package synevio.types.trading.strategy;

public interface SettableEnum { }
