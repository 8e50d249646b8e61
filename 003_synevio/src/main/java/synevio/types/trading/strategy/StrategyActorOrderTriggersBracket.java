package synevio.types.trading.strategy;

import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.util.List;

/** An order that, once done, starts its bracket: orders of which the first to be done cancels the others. */
public class StrategyActorOrderTriggersBracket extends StrategyActorOpenAndClose {
	private static final long serialVersionUID = 1L;
	public StrategyActorOrderTriggersBracket() { super(); }
	public StrategyActorOrderTriggersBracket(Strategy s, String paramPrefix, String paramPrefixAnn) { super(s, paramPrefix, paramPrefixAnn); }

	/** The close is an order-cancels-others. */
	@Override
	protected SubStrategyParam makeCloseActorInputParam() {
		SubStrategyParam sp = super.makeCloseActorInputParam();
		String oco = StrategyActorOrderCancelsOthers.class.getSimpleName();
		sp.typeType = oco;
		sp.setValue(oco);
		return sp;
	}
	/** The open actor, then the closers as an order-cancels-others. */
	public void build(StrategyActor open, List<? extends StrategyActor> closers) {
		StrategyActorOrderCancelsOthers oco = new StrategyActorOrderCancelsOthers(strat(), getParamPrefix() + pn_CloseActorOut, getParamPrefixAnn() + pn_CloseActorOut);
		oco.build(closers);
		build(open, oco);
	}
	@Override
	public StrategyActorOrderTriggersBracket instantiate(Strategy s, PotentialState state, List<synevio.types.trading.strategy.variables.StrategyParam> params,
			String paramPrefix, String paramPrefixAnn, StrategyActor instance) {
		return (StrategyActorOrderTriggersBracket)super.instantiate(s, state, params, paramPrefix, paramPrefixAnn,
				instance == null ? new StrategyActorOrderTriggersBracket(s, paramPrefix, paramPrefixAnn) : instance);
	}
	@Override protected StrategyActor getTracedInstance() { return new StrategyActorOrderTriggersBracket(); }
}
