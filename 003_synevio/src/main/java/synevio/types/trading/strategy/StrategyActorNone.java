package synevio.types.trading.strategy;

public class StrategyActorNone extends StrategyActor { }
