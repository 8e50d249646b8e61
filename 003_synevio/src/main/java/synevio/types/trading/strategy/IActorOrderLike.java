package synevio.types.trading.strategy;

public interface IActorOrderLike { }
