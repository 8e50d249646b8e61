/*
 * A StrategyFromActor wrapping a StrategyActorOrderTriggersBracket. It reports the fixed
 * visibleName constant instead of the actor's name.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

public class StrategyOrderTriggersBracket extends StrategyFromActor {
	
	public static final String visibleName = "".intern();

	public StrategyOrderTriggersBracket() {}
	
	public StrategyOrderTriggersBracket(final SynevioClient synevioClient) {
		super(synevioClient);
		setActor(new StrategyActorOrderTriggersBracket(this, "", ""));
	}
	
	@Override
	StrategyOrderTriggersBracket newStrategyFromActor() { return new StrategyOrderTriggersBracket(); }
	
	@Override
	public String getVisibleName() {
		return visibleName;
	}
}
