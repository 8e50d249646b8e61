package synevio.types.trading.strategy;

public class Strategy { public interface StrategyActorVisitor { void run(StrategyActor a); } }
