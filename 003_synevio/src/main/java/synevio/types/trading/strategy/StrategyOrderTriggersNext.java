/*
 * Strategy driven by a StrategyActorOrderTriggersNext actor, which is built from the given
 * follow-on actors before it is attached.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

import java.util.List;

public class StrategyOrderTriggersNext extends StrategyFromActor {

	public StrategyOrderTriggersNext() {
	}

	public StrategyOrderTriggersNext(SynevioClient c, List<StrategyActor> nextActors) {
		super(c);
		StrategyActorOrderTriggersNext sa = new StrategyActorOrderTriggersNext(this, "", "");
		sa.build(nextActors);
		this.setActor(sa);
	}

	@Override
	StrategyOrderTriggersNext newStrategyFromActor() {
		return new StrategyOrderTriggersNext();
	}
}
