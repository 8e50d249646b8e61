/*
 * Strategy backed by a StrategyActorScaleOrder whose allowPotential flag is set from the
 * constructor argument before the actor is attached.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

public class StrategyScaleOrder extends StrategyFromActor {

	public StrategyScaleOrder() {
	}

	public StrategyScaleOrder(SynevioClient c, boolean allowPotential) {
		super(c);
		StrategyActorScaleOrder sa = new StrategyActorScaleOrder(this, "", "");
		sa.setAllowPotential(allowPotential);
		this.setActor(sa);
	}

	@Override
	StrategyScaleOrder newStrategyFromActor() {
		return new StrategyScaleOrder();
	}
}
