package synevio.types.trading.strategy;

public class StrategyActorMultipleBase extends StrategyActor { }
