package zenvolio.fast;

import static org.junit.Assert.assertEquals;

import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.trading.TradingServerStub;
import synevio.Lorritix;
import synevio.SynevioUpdateTest;
import synevio.clients.SynevioClient;
import zenvolio.gui.IndicatorPanel;
import zenvolio.gui.TabPage;

/** The panes of a chart tab: their height menu and the page's layout on a resize. */
public class ChartPaneTest {

	TradingServerStub server;

	@Before
	public void start() throws Exception {
		int port = SynevioUpdateTest.freePort();
		server = new TradingServerStub(port, new File("stubs/trading/trading-data.txt"), 0L);
		Lorritix.client = new SynevioClient("127.0.0.1:" + port, "demo", "demo", "DEMO");
	}

	@After
	public void stop() throws Exception {
		Lorritix.client.close();
		Lorritix.client = null;
		server.stop();
	}

	@Test
	public void thePaneMenuSetsTheSelectedPanesHeight() throws Exception {
		final ActionTarget chart = ChartWindowTest.open(60);
		final TabPage page = (TabPage) chart.tabbedPane.getComponentAt(0);
		final IndicatorPanel pane = page.panels.get(0);
		SwingUtilities.invokeAndWait(() -> {
			chart.handle(pane.group);
			((JMenuItem) pane.getComponentPopupMenu().getComponent(1)).doClick();
		});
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
		ChartWindowTest.waitFor(() -> page.firstBar == count - 10);
		chart.cleanup();
	}
}
