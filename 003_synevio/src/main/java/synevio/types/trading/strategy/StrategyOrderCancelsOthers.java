/*
 * A StrategyFromActor backed by a StrategyActorOrderCancelsOthers built from the given actors.
 * newStrategyFromActor keeps instantiate producing this subclass.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

import java.util.List;

public class StrategyOrderCancelsOthers extends StrategyFromActor {

	public StrategyOrderCancelsOthers() { super(); }
	
	public StrategyOrderCancelsOthers(final SynevioClient synevioClient, List<StrategyActor> actors) {
		super(synevioClient);
		final StrategyActorOrderCancelsOthers fromActor = new StrategyActorOrderCancelsOthers(this, "", "");
		fromActor.build(actors);
		setActor(fromActor);
	}

	@Override
	StrategyOrderCancelsOthers newStrategyFromActor() { return new StrategyOrderCancelsOthers(); }

}
