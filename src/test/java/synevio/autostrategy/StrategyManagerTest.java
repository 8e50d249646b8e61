/*
 * Puts three saved strategies of two types into the shared strategyMap and builds the strategy
 * settings frame on the event thread. Its StrategyTable must first show every map entry, and after
 * a type is chosen in the manager's combo only that type's rows. The strategies are removed and
 * the frame is disposed in finally.
 */
package synevio.autostrategy;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.trading.strategy.variables.StrategyParam;
import zenvolio.fast.ChartContext;

public class StrategyManagerTest {

	@Test
	public void theManagersBarShowsTheSavedStrategiesOfTheTypeChosen() throws Exception {
		SavedStrategy first = new SavedStrategy(901L, "breakout one", "breakout", new ArrayList<StrategyParam>());
		SavedStrategy second = new SavedStrategy(902L, "spread one", "spread", new ArrayList<StrategyParam>());
		SavedStrategy third = new SavedStrategy(903L, "breakout two", "breakout", new ArrayList<StrategyParam>());
		for (SavedStrategy strategy : new SavedStrategy[] { first, second, third }) {
			AutoStrategies.strategyMap.put(strategy.id, strategy);
		}
		StrategyParamsWindow settings = new StrategyParamsWindow();
		ChartContext[] frame = new ChartContext[1];
		try {
			// Built on the event thread; the frame's content pane holds the table's scroll pane at
			// index 1.
			SwingUtilities.invokeAndWait(() -> frame[0] = (ChartContext) settings.createComponent(null, settings));
			StrategyTable table = (StrategyTable) ((JScrollPane) frame[0].getContentPane().getComponent(1)).getViewport().getView();
			// The table's owner is the AutoStrategies manager whose combos drive the filter.
			AutoStrategies manager = table.owner;
			// Unfiltered, the table shows all of strategyMap, which may hold entries besides these
			// three.
			assertEquals(AutoStrategies.strategyMap.size(), table.getRowCount());

			// Choosing breakout on the event thread leaves two rows, strategies 901 and 903, and
			// the first row is of type breakout.
			SwingUtilities.invokeAndWait(() -> manager.strategyCombo.setSelectedItem("breakout"));
			assertEquals(2, table.getRowCount());
			assertEquals("breakout", table.getModel().getStrategy(0).stratType);
			// The second combo then holds two items, and the manager's selection records breakout.
			assertEquals(2, manager.secondCombo.getItemCount());
			assertEquals("breakout", manager.selection.security);
		} finally {
			for (SavedStrategy strategy : new SavedStrategy[] { first, second, third }) {
				AutoStrategies.strategyMap.remove(strategy.id);
			}
			if (frame[0] != null) {
				SwingUtilities.invokeAndWait(frame[0]::dispose);
			}
		}
	}
}
