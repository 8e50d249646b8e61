/*
 * A StrategyFromActor whose StrategyActorOpenAndClose is built from an opening actor and a closing
 * actor. The client-only constructor passes null for both to build, and newStrategyFromActor keeps
 * instantiate producing this subclass.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

public class StrategyOpenAndClose extends StrategyFromActor {

	public StrategyOpenAndClose() { super(); }
	
	public StrategyOpenAndClose(final SynevioClient synevioClient) {
		this(synevioClient, null, null);
	}
	
	public StrategyOpenAndClose(final SynevioClient synevioClient, StrategyActor openActor, final StrategyActor closeActor) {
		super(synevioClient);
		final StrategyActorOpenAndClose fromActor = new StrategyActorOpenAndClose(this, "", "");
		fromActor.build(openActor, closeActor);
		this.setActor(fromActor);
	}
	
	@Override
	StrategyOpenAndClose newStrategyFromActor() { return new StrategyOpenAndClose(); }
}
