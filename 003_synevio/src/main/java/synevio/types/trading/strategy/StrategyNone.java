/*
 * A StrategyFromActor wrapping a StrategyActorNone; the no-argument constructor leaves the actor
 * unset until instantiate binds one.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

public class StrategyNone extends StrategyFromActor {

	public StrategyNone() { super(); }
	
	public StrategyNone(final SynevioClient synevioClient) {
		super(synevioClient);
		setActor(new StrategyActorNone(this, "", ""));
	}
	
	@Override
	StrategyNone newStrategyFromActor() { return new StrategyNone(); }

}
