/*
 * An order-cancels-others composite: a StrategyActorMultiple with stopAfterFirst switched on. The
 * flag is set after the super call in each constructor, so objects from newActorWrapper and
 * getTracedInstance keep it too.
 */
package synevio.types.trading.strategy;

/** Sub-orders of which the first to be done stops the others. */
public class StrategyActorOrderCancelsOthers extends StrategyActorMultiple {
	private static final long serialVersionUID = 1L;
	public StrategyActorOrderCancelsOthers() { super(); stopAfterFirst = true; }
	public StrategyActorOrderCancelsOthers(Strategy s, String paramPrefix, String paramPrefixAnn) { super(s, paramPrefix, paramPrefixAnn); stopAfterFirst = true; }
	public StrategyActorOrderCancelsOthers(Strategy s, StrategyActor a, String postFix) { super(s, a, postFix); stopAfterFirst = true; }
	@Override
	protected StrategyActorMultiple newActorWrapper(Strategy s, String paramPrefix, String paramPrefixAnn, boolean stopAfterFirst) {
		return new StrategyActorOrderCancelsOthers(s, paramPrefix, paramPrefixAnn);
	}
	@Override protected StrategyActor getTracedInstance() { return new StrategyActorOrderCancelsOthers(); }
}
