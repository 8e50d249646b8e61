package synevio.types.trading.strategy;

public class StrategyActorSingleOrder extends StrategyActor { }
