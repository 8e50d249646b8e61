/*
 * Starts a local trading-server stub and runs Lorritix.main on its own thread, with its settings
 * file in a temporary folder. The tests run in name order. The login test therefore runs first and
 * leaves Lorritix.client logged in. Every later test joins the program thread before using the
 * client and windows it set up. stop closes the client and clears the shared statics.
 */
package synevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.math.BigDecimal;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import stubs.trading.TradingServerStub;
import synevio.types.Utils;
import synevio.types.account.AccountPositions;
import synevio.types.account.PositionSet;
import zenvolio.fast.AppContext2;

/** The program's start through Lorritix.main on the trading-server stand-in: the login, then the workspace. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LorritixTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static TradingServerStub server;
	static Thread program;

	@BeforeClass
	public static void start() throws Exception {
		int port = SynevioUpdateTest.freePort();
		server = new TradingServerStub(port, new File("stubs/trading/trading-data.txt"), 100L);
		// Settings are read from and written to the temporary folder.
		AppContext2.settingsFile = new File(folder.getRoot(), "settings.properties");
		// The server address goes in through the context name, since main gets no arguments.
		AppContext2.getInstance().setName("127.0.0.1:" + port);
		// main waits for the login on this thread, so the tests can drive the form meanwhile.
		program = new Thread(() -> {
			try {
				Lorritix.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		program.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (Lorritix.client != null)
			Lorritix.client.close();
		Lorritix.client = null;
		// The positions' quote tracker is static; clearing it lets another test class build one
		// with its own client.
		AccountPositions.quoteTracker = null;
		server.stop();
	}

	static MainFrame2 loginWindow() throws InterruptedException {
		// Looks for up to about 10 s (100 tries of 100 ms) for a visible main frame that shows the
		// login form.
		for (int i = 0; i < 100; i++) {
			for (Frame f : Frame.getFrames())
				if (f instanceof MainFrame2 && f.isVisible() && ((MainFrame2) f).getFormPanel() != null)
					return (MainFrame2) f;
			Thread.sleep(100);
		}
		throw new AssertionError("no login window");
	}

	static void submit(MainFrame2 frame, String user, String password) throws Exception {
		LoginPanel form = frame.getFormPanel();
		SwingUtilities.invokeAndWait(() -> {
			// The form fields are set on the Swing event thread.
			form.userField.setText(user);
			form.passwordField.setText(password);
		});
		// the login reads the form once woken in its wait; a wake-up before that wait is lost
		for (int i = 0; i < 100 && program.getState() != Thread.State.WAITING; i++)
			Thread.sleep(100);
		// notifyAll needs the frame's monitor, which is the object the login thread waits on.
		synchronized (frame) {
			frame.notifyAll();
		}
	}

	@Test
	public void loginRefusesWrongPasswordAndAcceptsGoodOneWithTheUsersData() throws Exception {
		MainFrame2 frame = loginWindow();
		submit(frame, "DEMO", "wrong");
		// Waits up to about 10 s for the password field to turn red, which marks a refused login.
		for (int i = 0; i < 100 && !Color.RED.equals(frame.getFormPanel().passwordField.getBackground()); i++)
			Thread.sleep(100);
		assertEquals(Color.RED, frame.getFormPanel().passwordField.getBackground());
		assertNull(Lorritix.client);

		submit(frame, "DEMO", "demo");
		// main returns after a successful login; the test waits up to 20 s for that.
		program.join(20000);
		assertNotNull(Lorritix.client);
		assertEquals("demo@localhost", AppContext2.getInstance().generalInfo.getEmailAddress1());
	}

	@Test
	public void orderFromTheDepthPanelFillsInTheUsersAccount() throws Exception {
		// Returns at once when main has already finished, and otherwise waits for the login.
		program.join(20000);
		String symbol = Utils.encodeExchangeAndSymbol("CME", "ESZ27");
		QuotePanel[] panel = new QuotePanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = QuotePanel.open(symbol, AppConfig.desktop));
		for (int i = 0; i < 100 && panel[0].lastPrice == null; i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {
			// The buy is placed ten above the last traded price.
			panel[0].selectedPrice = panel[0].lastPrice.add(BigDecimal.TEN);
			new BuyOrderListener(panel[0]).actionPerformed(null);
		});
		PositionSet positions = new PositionSet();
		for (int i = 0; i < 100 && positions.isEmpty(); i++) {
			Thread.sleep(100);
			// Polls the account's positions for up to about 10 s until the order shows up.
			positions = Lorritix.client.getPositions(Lorritix.account, null, false);
		}
		assertEquals("DEMO1", Lorritix.account);
		assertEquals(1, positions.size());
		// A signed quantity of 1 is one contract long.
		assertEquals(1, positions.get(0).getSignedQuantity());
		SwingUtilities.invokeAndWait(() -> panel[0].dispose());
	}

	@Test
	public void timeAndSalesListsTheInstrumentsTradesNewestFirst() throws Exception {
		program.join(20000);
		String symbol = Utils.encodeExchangeAndSymbol("CME", "ESZ27");
		SecurityInternalFrame[] frame = new SecurityInternalFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = SecurityInternalFrame.open(symbol, AppConfig.desktop));
		TradesTableModel model = frame[0].tradesModel;
		// Waits up to about 10 s for at least two trades, so their order can be compared.
		for (int i = 0; i < 100 && model.getRowCount() < 2; i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(model.getRowCount() >= 2);
			assertEquals("ESZ27", model.entries.get(0).trade.getSymbol());
			// Rows are sorted newest first by send time; equal times also pass.
			assertTrue(model.entries.get(0).trade.getTradeSendTime() >= model.entries.get(1).trade.getTradeSendTime());
			frame[0].dispose();
		});
	}

	@Test
	public void workspaceBringsBackTheOpenWindow() throws Exception {
		program.join(20000);
		assertNotNull(Lorritix.client);
		for (int i = 0; i < 100 && AppConfig.mainFrame == null; i++)
			Thread.sleep(100);
		String symbol = Utils.encodeExchangeAndSymbol("CME", "ESZ27");
		SwingUtilities.invokeAndWait(() -> {
			SecurityInternalFrame.open(symbol, AppConfig.desktop);
			AppConfig.mainFrame.saveWorkspace();
			// Saving and then opening a new workspace closes the market window, so the list is
			// empty.
			AppConfig.mainFrame.openNewWorkspace();
		});
		assertTrue(AppConfig.getMarkets().isEmpty());

		// Reopening the saved file brings back exactly one market window, with the same symbol and
		// visible.
		SwingUtilities.invokeAndWait(() -> AppConfig.mainFrame.openWorkspace(AppContext2.getInstance().workspaceFile));
		assertEquals(1, AppConfig.getMarkets().size());
		Component frame = AppConfig.getMarkets().get(0);
		assertEquals(symbol, ((SecurityInternalFrame) frame).state.title);
		assertTrue(frame.isVisible());
	}
}
