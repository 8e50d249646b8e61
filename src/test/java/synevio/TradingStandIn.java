package synevio;

import java.io.File;

import org.junit.rules.ExternalResource;

import stubs.trading.TradingServerStub;
import synevio.clients.SynevioClient;
import synevio.types.account.AccountPositions;

/** A trading-server stand-in of a test's own (prices move only when the test ticks it), the program's client logged in to it. */
public class TradingStandIn extends ExternalResource {

	public TradingServerStub server;

	@Override
	protected void before() throws Exception {
		int port = SynevioUpdateTest.freePort();
		server = new TradingServerStub(port, new File("stubs/trading/trading-data.txt"), 0L);
		Lorritix.client = new SynevioClient("127.0.0.1:" + port, "demo", "demo", "DEMO");
		Lorritix.account = "DEMO1";
	}

	@Override
	protected void after() {
		try {
			Lorritix.client.close();
			Lorritix.client = null;
			Lorritix.account = null;
			// the positions' quote tracker is made once, with the client of the first account that needs it
			AccountPositions.quoteTracker = null;
			server.stop();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
