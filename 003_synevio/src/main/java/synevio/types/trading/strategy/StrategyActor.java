package synevio.types.trading.strategy;

public abstract class StrategyActor implements java.io.Serializable { }
