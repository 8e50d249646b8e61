package synevio.types.trading.strategy;

/** What to stop: nothing, the whole strategy, the actor above, or the actor itself. */
public enum StopWhat { Invalid, StopStrategy, StopSuperActor, StopSelf }
