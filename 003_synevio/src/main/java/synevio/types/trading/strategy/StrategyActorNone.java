/*
 * An actor with no work of its own. When it first turns live it queues its own stop with this
 * actor as the stopper and an empty reason.
 */
package synevio.types.trading.strategy;

/** An actor that does nothing: live, it is done at once. */
public class StrategyActorNone extends StrategyActor {
	private static final long serialVersionUID = 1L;
	public StrategyActorNone() { super(); }
	public StrategyActorNone(Strategy s, String paramPrefix, String paramPrefixAnn) { super(s, paramPrefix, paramPrefixAnn); }
	@Override
	public void onChangeActive(PotentialState state, boolean changed) {
		if (state.isLive() && changed) stopQueued(getId(), "");
	}
	@Override public boolean isSimpleParams() { return true; }
	@Override protected StrategyActor getTracedInstance() { return new StrategyActorNone(); }
}
