/*
 * Opens a one-minute chart through ChartWindowTest.open and works on the first tab page. One test
 * fires the second popup-menu item of a pane after handle(pane.group) and expects that pane's
 * GridBagLayout weighty to become 2. The other resizes the page and waits until firstBar shows the
 * latest bars.
 */
package zenvolio.fast;

import static org.junit.Assert.assertEquals;

import java.awt.GridBagLayout;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import synevio.TradingStandIn;
import zenvolio.gui.IndicatorPanel;
import zenvolio.gui.TabPage;

/** The panes of a chart tab: their height menu and the page's layout on a resize. */
public class ChartPaneTest {

	@Rule
	public TradingStandIn standIn = new TradingStandIn();

	@Test
	public void thePaneMenuSetsTheSelectedPanesHeight() throws Exception {
		final ActionTarget chart = ChartWindowTest.open(60);
		final TabPage page = (TabPage) chart.tabbedPane.getComponentAt(0);
		final IndicatorPanel pane = page.panels.get(0);
		SwingUtilities.invokeAndWait(() -> {
			// The pane's group goes through handle before the menu item is clicked, and both steps
			// run on the event thread.
			chart.handle(pane.group);
			((JMenuItem) pane.getComponentPopupMenu().getComponent(1)).doClick();
		});
		// The weight is read from the page's GridBagLayout constraints for that pane.
		assertEquals(2, ((GridBagLayout) page.getLayout()).getConstraints(pane).weighty, 0);
		chart.cleanup();
	}

	@Test
	public void aResizedPageShowsTheLatestBars() throws Exception {
		final ActionTarget chart = ChartWindowTest.open(60);
		final TabPage page = (TabPage) chart.tabbedPane.getComponentAt(0);
		final int count = chart.model.mPct.mPIM.indicator.barCount();
		// ten bars of 6 pixels beside the 60-pixel axis
		SwingUtilities.invokeAndWait(() -> page.setSize(120, 300));
		// The check is polled with waitFor rather than asserted at once, which gives the page time
		// to recompute firstBar after setSize.
		ChartWindowTest.waitFor(() -> page.firstBar == count - 10);
		chart.cleanup();
	}
}
