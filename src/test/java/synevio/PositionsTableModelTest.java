/*
 * Starts a trading-server stub on a free local port and logs in one client for the class. The test
 * gives account DEMO1 two long positions in ESZ27, at 2 contracts and at 1 contract. It starts
 * quotes for them and polls the positions model. The model must show one row with quantity 3 at
 * the average price, with unrealized P&L taken from the streamed last price.
 */
package synevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import synevio.clients.SynevioClient;
import synevio.types.account.AccountPositions;
import synevio.types.positions.TradePosition;
import synevio.types.account.Position;
import synevio.types.account.PositionSet;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.LongShort;
import synevio.types.trading.SecurityDefinition;

import java.io.File;
import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.trading.TradingServerStub;

/** The account positions window's model on the trading-server stand-in, started here on a free local port. */
public class PositionsTableModelTest {

	static TradingServerStub server;
	static SynevioClient client;

	@BeforeClass
	public static void start() throws Exception {
		int port = SynevioUpdateTest.freePort();
		server = new TradingServerStub(port, new File("stubs/trading/trading-data.txt"), 100L);
		client = new SynevioClient("127.0.0.1:" + port, "demo", "demo", "DEMO");
		// the positions' quote tracker is made once, with the client of the first account that needs it: this one's
		AccountPositions.quoteTracker = null;
	}

	@AfterClass
	public static void stop() throws Exception {
		client.close();
		// Cleared again so a later test class builds its tracker with its own client.
		AccountPositions.quoteTracker = null;
		server.stop();
	}

	private static Position position(SecurityDefinition sd, int quantity, String price) {
		Position p = new Position();
		p.setExchangeAndSymbol(sd.getExchange(), sd.getSymbol());
		p.setSecurityDefinition(sd);
		// The sub-account is looked up on the client for DEMO1 and this instrument.
		p.setSubAccountId(client.getSubAccountId("DEMO1", sd));
		p.setLongShortQuantity(LongShort.LONG, quantity);
		p.setPrice(new BigDecimal(price));
		// Called after every other field is set.
		p.initPositionID();
		return p;
	}

	@Test
	public void positionsOfOneInstrumentAddUpToOneRowValuedAtTheLastPrice() throws Exception {
		AccountPositions account = new AccountPositions("DEMO1", CurrencyCode.USD, new AccountSelector("DEMO1"), client);
		// The account is reinitialized before its initial positions are set.
		account.reinitializeAccount();
		SecurityDefinition es = client.getSecurityDefinition("CME", "ESZ27");
		PositionSet positions = new PositionSet();
		positions.add(position(es, 2, "4400"));
		positions.add(position(es, 1, "4403"));
		account.setPositionsInitial(positions);
		account.startQuotesForPositions();
		ColumnsWindow settings = new ColumnsWindow();
		PositionsTableModel model = new PositionsTableModel(null, settings.columns, settings.getDefaultModes(), account);
		// Reloads every 100 ms for up to 10 s, until a row exists and has a last price.
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(100);
			model.reload();
		} while ((model.getRowCount() == 0 || model.getPosition(0).getLastPrice() == null) && System.currentTimeMillis() < end);

		assertEquals(1, model.getRowCount());
		TradePosition position = model.getPosition(0);
		assertEquals(3, position.getSignedQuantity());
		// Column 2 shows the combined quantity: 2 + 1 = 3.
		assertEquals("3", model.getValueAt(0, 2).toString());
		// Column 3 shows the average price: (2 × 4400 + 1 × 4403) / 3 = 13203 / 3 = 4401.00.
		assertEquals("4401.00", model.getValueAt(0, 3).toString());
		BigDecimal last = position.getLastPrice();
		assertNotNull(last);
		// 12.50 a tick of 0.25 is 50 a point, on 3 contracts
		assertEquals(0, last.subtract(new BigDecimal("4401")).multiply(new BigDecimal("150")).compareTo(position.getUnrealizedPnl()));
		// Stops the account's quote handling after the test.
		account.uninitializeAccount();
	}
}
