package synevio.types.trading.strategy;

/** The state of an actor: waiting to start, live, stopping, done. */
public enum PotentialState {
	INVALID, WAIT, LIVE, STOPPING, DONE;

	public boolean isLive() { return this == LIVE; }
	public boolean isWait() { return this == WAIT; }
	public boolean isStopping() { return this == STOPPING; }
	public boolean isDone() { return this == DONE || this == INVALID; }
	public boolean isWaitOrDone() { return this == WAIT || isDone(); }
	public boolean isWaitOrDoneOrStopping() { return this != LIVE; }
}
