/*
 * Saves a new SavedStrategy through AutoStrategies into a temporary file and waits for any
 * background save thread. It reads the file back with SavedStrategyList.readExternal and checks
 * that the list matches strategyMap in size and holds the strategy unchanged. The static
 * saveTarget and the map entry are restored in finally so that other tests see them as before.
 */
package synevio.autostrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;

import synevio.types.trading.strategy.Strategies;
import synevio.types.trading.strategy.variables.SavedStrategy;

public class AutoStrategiesTest {

	@Test
	public void aSavedStrategyIsWrittenToTheFileWithItsParameters() throws Exception {
		try {
			Strategies.init(null);
		} catch (NullPointerException noUserToDecideThePowerLevel) {
			// the strategy types are set up before the power level, which needs a logged-in client
		}
		SavedStrategy strategy = new SavedStrategy("ESZ27.CME");
		File target = File.createTempFile("strategies", ".dat");
		File saveTarget = AutoStrategies.saveTarget;
		AutoStrategies.saveTarget = target;
		try {
			// save may write on a background thread; saveThread is joined when it is set, so the
			// file is complete before it is read.
			AutoStrategies.save(strategy);
			Thread saving = AutoStrategies.saveThread;
			if (saving != null) {
				saving.join();
			}
			// The file is read through the list's own readExternal, which is the format save
			// writes.
			SavedStrategyList read = new SavedStrategyList();
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(target))) {
				read.readExternal(in);
			}
			SavedStrategy back = null;
			// The last entry with the same id wins; back stays null when none matches.
			for (SavedStrategy s : read) {
				if (s.id == strategy.id) {
					back = s;
				}
			}
			// The whole of strategyMap is written, not only the new strategy.
			assertEquals(AutoStrategies.strategyMap.size(), read.size());
			// Makes sure the comparison below covers parameters rather than an empty list.
			assertTrue(strategy.params.size() > 0);
			assertTrue(strategy.equalsAfterSerialization(back));
		} finally {
			AutoStrategies.saveTarget = saveTarget;
			AutoStrategies.strategyMap.remove(strategy.id);
			target.delete();
		}
	}
}
