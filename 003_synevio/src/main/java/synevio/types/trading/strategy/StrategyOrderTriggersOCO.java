/*
 * Strategy driven by a StrategyActorOrderTriggersOCO actor, which is built from the given actor
 * list and then attached.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

import java.util.List;

public class StrategyOrderTriggersOCO extends StrategyFromActor {

	public StrategyOrderTriggersOCO() {
	}

	public StrategyOrderTriggersOCO(SynevioClient c, List<StrategyActor> oco) {
		super(c);
		StrategyActorOrderTriggersOCO sa = new StrategyActorOrderTriggersOCO(this, "", "");
		sa.build(oco);
		this.setActor(sa);
	}

	@Override
	StrategyOrderTriggersOCO newStrategyFromActor() {
		return new StrategyOrderTriggersOCO();
	}
}
