/*
 * A StrategyFromActor whose actor is a StrategyActorMultiple built from the given actors. The
 * stopAfterOne flag goes to setStopAfterFirst, and newStrategyFromActor keeps instantiate
 * producing this subclass.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

import java.util.List;

public class StrategyMultiple extends StrategyFromActor {

	public StrategyMultiple() { super(); }
	public StrategyMultiple(final SynevioClient client) {
		super(client);
	}
	
	@Override
	StrategyMultiple newStrategyFromActor() { return new StrategyMultiple(); }

	public StrategyMultiple(final SynevioClient synevioClient, boolean stopAfterOne, final List<StrategyActor> actors) {
		super(synevioClient);
		final StrategyActorMultiple fromActor = new StrategyActorMultiple(this, "", "");
		fromActor.setStopAfterFirst(stopAfterOne);
		fromActor.build(actors);
		this.setActor(fromActor);
	}
	
}
