/*
 * Sends one order per configured level when the actor goes live. Each order uses that level's
 * quantity and shifts the desired price by the level's offset. instantiate fills the levels list
 * from the NumLevels count and the Level<i> parameters; the other order fields come from the
 * single-order base through makeOrderRequest.
 */
package synevio.types.trading.strategy;

import synevio.types.Defs;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.strategy.variables.ListOfParam;
import synevio.types.trading.strategy.variables.QuantAtOffsetParam;
import synevio.types.trading.strategy.variables.StrategyParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** An order scaled in: one order of each listed quantity at its price offset from the order's price. */
public class StrategyActorScaleOrder extends StrategyActorSingleOrder {
	private static final long serialVersionUID = 1L;
	public static final String pn_NumLevels = "NumLevels";
	public static final String pn_Level = "Level";
	public static final int MaxLevels = 9;

	/**
	 * The quantity and price offset of each level, rebuilt on every instantiate.
	 */
	protected List<QuantAtOffsetParam.Value> levels = new ArrayList<QuantAtOffsetParam.Value>();

	public StrategyActorScaleOrder() { super(); }
	public StrategyActorScaleOrder(Strategy s, String paramPrefix, String paramPrefixAnn) { super(s, paramPrefix, paramPrefixAnn); }

	@Override
	public void onChangeActive(PotentialState state, boolean changed) {
		if (!state.isLive() || !changed || alreadySubmitted) return;
		// Set before sending, so a later change to live does not send the levels again.
		alreadySubmitted = true;
		BigDecimal base = getDesiredPrice();
		for (QuantAtOffsetParam.Value level : levels) {
			OrderRequest r = makeOrderRequest();
			r.setQuantity(level.quantity);
			// With a desired price of 50.00 and levels (100, -0.50) and (200, -1.00), the orders
			// are 100 at 49.50 and 200 at 49.00. If the base price is missing or invalid, each
			// order keeps the price makeOrderRequest gave it.
			if (base != null && base.compareTo(Defs.INVALID_BIG_DECIMAL) != 0 && level.priceOffset != null)
				r.setPrice(base.add(level.priceOffset));
			if (stratContext != null) stratContext.submitOrderRequest(r);
		}
	}
	@Override
	public List<StrategyParam> getInputParams() {
		List<StrategyParam> res = super.getInputParams();
		// The level count is appended after the base order inputs, followed by Level1 to Level9
		// with the first two visible.
		res.add(new ListOfParam(pn_NumLevels, 2, 1, MaxLevels));
		for (int i = 1; i <= MaxLevels; i++) {
			QuantAtOffsetParam p = new QuantAtOffsetParam(pn_Level + i);
			p.setVisible(i <= 2);
			res.add(p);
		}
		return res;
	}
	@Override
	public StrategyActor instantiate(Strategy s, PotentialState state, List<StrategyParam> inputParams, String paramPrefix,
			String paramPrefixAnn, StrategyActor instance) {
		StrategyActorScaleOrder a = (StrategyActorScaleOrder)super.instantiate(s, state, inputParams, paramPrefix, paramPrefixAnn,
				instance != null ? instance : new StrategyActorScaleOrder(s, paramPrefix, paramPrefixAnn));
		// Cleared because a reused instance may still hold the levels of an earlier instantiate.
		a.levels.clear();
		Integer n = getIntParamValue(pn_NumLevels, inputParams);
		// A null count gives no levels. Levels past the count are ignored even if visible, and
		// parameters that are not QuantAtOffsetParam are skipped.
		for (int i = 1; n != null && i <= n; i++) {
			StrategyParam p = StrategyParam.getMatchingParam(pn_Level + i, inputParams);
			if (p instanceof QuantAtOffsetParam) a.levels.add(((QuantAtOffsetParam)p).getValue());
		}
		return a;
	}
	@Override public boolean isSimpleParams() { return false; }
	@Override protected StrategyActor getTracedInstance() { return new StrategyActorScaleOrder(); }
}
