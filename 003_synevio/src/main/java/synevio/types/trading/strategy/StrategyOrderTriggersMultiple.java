/*
 * Strategy driven by a StrategyActorOrderTriggersMultiple actor, which is built from the given
 * actor list before it is attached.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

import java.util.List;

public class StrategyOrderTriggersMultiple extends StrategyFromActor {

	public StrategyOrderTriggersMultiple() {
	}

	public StrategyOrderTriggersMultiple(SynevioClient c, List<StrategyActor> multi) {
		super(c);
		StrategyActorOrderTriggersMultiple sa = new StrategyActorOrderTriggersMultiple(this, "", "");
		// Runs build before setActor, so the strategy never holds an actor that has not been
		// built.
		sa.build(multi);
		this.setActor(sa);
	}

	@Override
	StrategyOrderTriggersMultiple newStrategyFromActor() {
		return new StrategyOrderTriggersMultiple();
	}

}
