package synevio.types.trading.strategy;

public class StrategyActorOrderTriggersBracket extends StrategyActor { }
