package synevio.types.trading.strategy;

/** The status of a strategy; the COMPLETE_ ones are stopped. */
public enum StrategyStatus {
	STARTING, ACTIVE, STOPPING, COMPLETE_SUCCESS, COMPLETE_ON_EXCEPTION, COMPLETE_ON_USER_ABORT, COMPLETE_MISSING_HEARTBEAT;

	public int intValue() { return ordinal(); }
	public boolean isStopped() { return ordinal() >= COMPLETE_SUCCESS.ordinal(); }
}
