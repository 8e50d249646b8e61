/*
 * Checks that CooldownStrategySelector keeps selecting a strategy whose accounts no longer match
 * "A1" until the static timeout has passed, and selects it again once the accounts match.
 */
package synevio.strategyframe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyStatus;
import synevio.types.trading.strategy.variables.StatusInfo;
import synevio.types.trading.strategy.variables.StatusParam;

public class CooldownStrategySelectorTest {

	private static StrategyInfo strategy(long id, String accounts) {
		StrategyInfo info = new StrategyInfo(id, "");
		info.getOutputParams().add(new StatusParam("", new StatusInfo(StrategyStatus.ACTIVE, "")));
		info.setAccountsToTrade(accounts);
		return info;
	}

	@Test
	public void keepsAStrategyThatStopsMatchingUntilTheTimeoutPasses() throws InterruptedException {
		CooldownStrategySelector selector = new CooldownStrategySelector("A1", "", "");
		StrategyInfo info = strategy(7, "|A1|");
		// A strategy that never matched is rejected, and this is checked before any timeout is
		// set.
		assertFalse(selector.selects(strategy(8, "|B2|")));

		CooldownStrategySelector.timeout = 60000;
		assertTrue(selector.selects(info));
		info.setAccountsToTrade("|B2|");
		assertTrue(selector.selects(info));

		// The timeout is a static field, so the value set here applies to this selector as well;
		// with a zero timeout, the 5 ms sleep makes sure the clock has moved past the earlier
		// selection.
		CooldownStrategySelector.timeout = 0;
		Thread.sleep(5);
		assertFalse(selector.selects(info));
		info.setAccountsToTrade("|A1|");
		assertTrue(selector.selects(info));
	}
}
