package synevio.types.trading.strategy;

public class StrategyActorScaleOrder extends StrategyActor { }
