/*
 * Checks that a copy of the default StrategyStatusFilter has a label matching every
 * StrategyStatus, while that label with "?" appended matches none.
 */
package synevio.strategyframe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import synevio.types.trading.strategy.StrategyStatus;

public class StrategyStatusFilterTest {

	@Test
	public void defaultFilterShowsEveryStatusAndUnknownKeyNone() {
		StrategyStatusFilter filter = new StrategyStatusFilter().copy();
		for (StrategyStatus status : StrategyStatus.values()) {
			// The status name is the assertion message, so a failure names the status.
			assertTrue(status.name(), StrategyStatusFilter.matchesStatus(filter.label, status));
			assertFalse(status.name(), StrategyStatusFilter.matchesStatus(filter.label + "?", status));
		}
	}
}
