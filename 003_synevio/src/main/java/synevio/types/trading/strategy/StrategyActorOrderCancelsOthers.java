package synevio.types.trading.strategy;

public class StrategyActorOrderCancelsOthers extends StrategyActor { }
