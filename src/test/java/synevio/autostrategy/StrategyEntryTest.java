/*
 * Tests StrategyEntry's list of recent strategy ids, its selected id, and which SavedStrategy it
 * loads from AutoStrategies.strategyMap. The last test runs only when the agreement has not been
 * accepted.
 */
package synevio.autostrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.util.Arrays;

import org.junit.Test;

import synevio.AgreementDialog;
import synevio.types.trading.strategy.variables.SavedStrategy;

public class StrategyEntryTest {

	@Test
	public void keepsTheFiveLatestStrategiesNewestFirst() {
		StrategyEntry entry = new StrategyEntry();
		// Selecting ids 1 to 6 as latest keeps only the newest five, 6, 5, 4, 3, 2, and drops 1.
		for (long id = 1; id <= 6; id++) {
			entry.setSelectedId(true, id);
		}
		// Reselecting 4 moves it to the front instead of adding a duplicate, giving 4, 6, 5, 3, 2.
		entry.setSelectedId(true, 4L);
		assertEquals(Arrays.asList(4L, 6L, 5L, 3L, 2L), entry.recentIds);
		assertEquals(Long.valueOf(4L), entry.getFirstId());

		// With false, only selectedId changes and the recent list stays at five.
		entry.setSelectedId(false, 2L);
		assertEquals(Long.valueOf(2L), entry.selectedId);
		assertEquals(5, entry.recentIds.size());
	}

	@Test
	public void loadsTheLatestOrTheSelectedSavedStrategy() {
		// Two strategies with new ids go into the shared map and are removed in finally.
		SavedStrategy latest = new SavedStrategy(SavedStrategy.getNewId(), "", "", null);
		SavedStrategy selected = new SavedStrategy(SavedStrategy.getNewId(), "", "", null);
		AutoStrategies.strategyMap.put(latest.id, latest);
		AutoStrategies.strategyMap.put(selected.id, selected);
		try {
			StrategyEntry entry = new StrategyEntry();
			entry.setSelectedId(true, latest.id);
			entry.setSelectedId(false, selected.id);
			// By default loadSelected returns the selected strategy and loadStrategy(true) returns
			// the latest; with preferLatest set, loadSelected switches to the latest.
			assertSame(selected, entry.loadSelected());
			assertSame(latest, entry.loadStrategy(true));
			entry.preferLatest = true;
			assertSame(latest, entry.loadSelected());
		} finally {
			AutoStrategies.strategyMap.remove(latest.id);
			AutoStrategies.strategyMap.remove(selected.id);
		}
	}

	@Test
	public void withoutTheAgreementPruningForgetsTheRecentStrategies() {
		// Skipped rather than failed where the agreement has already been accepted.
		assumeFalse(AgreementDialog.isAgreementAccepted());
		StrategyEntry entry = new StrategyEntry();
		entry.setSelectedId(true, 7L);
		entry.preferLatest = true;
		// Without the agreement, pruning empties the recent ids and turns preferLatest off.
		entry.pruneRecentIds();
		assertTrue(entry.recentIds.isEmpty());
		assertEquals(false, entry.preferLatest);
	}
}
