/*
 * Drives the symbol finder with the TradingStandIn rule. Selecting a series in the options results
 * replaces the detail pane with nothing, because no chain exists. A double-click on an empty paths
 * table leaves nothing selected.
 */
package synevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;

/** The symbol finder. */
public class OptionChainFrameTest {

	@Rule
	public TradingStandIn standIn = new TradingStandIn();

	@Test
	public void aSettledSelectionReplacesTheDetailsShown() {
		OptionChainFrame frame = new OptionChainFrame();
		// The ordinal of OPTIONS selects the options result list and its split pane.
		int i = ExportType.OPTIONS.ordinal();
		frame.resultLists[i].setListData(new Object[] { "ES" });
		// A label is placed first, so a change of the right component is visible.
		frame.resultSplits[i].setRightComponent(new JLabel());
		frame.resultLists[i].setSelectedIndex(0);
		// the stand-in lists no options, so the series has no chain to show
		assertNull(frame.resultSplits[i].getRightComponent());
	}

	@Test
	public void aDoubleClickOnTheFoundPathsWithNoRowSelectedDoesNothing() {
		OptionChainFrame frame = new OptionChainFrame();
		frame.buildPathsTable(new ArrayList<>(), "ES");
		// A click count of 2 at (5,5) on a table with no rows.
		MouseEvent twice = new MouseEvent(frame.pathTable, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false);
		// The listeners are called directly instead of through the event queue, so the result is
		// checked at once.
		for (MouseListener l : frame.pathTable.getMouseListeners()) {
			l.mouseClicked(twice);
		}
		assertEquals(-1, frame.pathTable.getSelectedRow());
	}
}
