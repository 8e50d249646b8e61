/*
 * A StrategyFromActor backed by a StrategyActorMultipleCompeting that is built from the given
 * actor list and bound with setActor. newStrategyFromActor makes instantiate return this subclass.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

import java.util.List;

public class StrategyMultipleCompeting extends StrategyFromActor {

	public StrategyMultipleCompeting() { super(); }
	
	public StrategyMultipleCompeting(final SynevioClient synevioClient, final List<StrategyActor> actors) {
		super(synevioClient);
		final StrategyActorMultipleCompeting fromActor = new StrategyActorMultipleCompeting(this, "", "");
		fromActor.build(actors);
		this.setActor(fromActor);
	}
	
	@Override
	StrategyMultipleCompeting newStrategyFromActor() { return new StrategyMultipleCompeting(); }

}
