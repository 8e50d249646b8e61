/*
 * Runs the client's jobs against a TradingServerStub started once for the class, on a free local
 * port and from a data file, with one logged-in SynevioClient shared by the tests. The tests cover
 * login, quotes, history, alerts, news, demo reset, formulas, orders and positions, password
 * changes, strategies, shutdown and request timeouts. Asynchronous results arrive through
 * listeners into latches or blocking queues polled with a timeout, or through polling loops
 * bounded by an until time. State a test leaves on the server, such as orders, positions or
 * alerts, is seen by the tests that run after it.
 */
package synevio.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import synevio.SynevioUpdateTest;
import synevio.exceptions.SynevioLoginException;
import synevio.listeners.AlertListener;
import synevio.listeners.ClientControlListener;
import synevio.listeners.OrderRecordListener;
import synevio.listeners.QuoteListener;
import synevio.types.ServerType;
import synevio.types.account.AccountPositions;
import synevio.types.account.AverageMethod;
import synevio.types.account.BusinessDate;
import synevio.types.account.PositionSearch;
import synevio.types.account.PositionSet;
import synevio.types.account.UserAndGroup;
import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.Alerts;
import synevio.types.alerts.UserEvent;
import synevio.types.formula.FormulaResult;
import synevio.types.jms.ClientControlMessage;
import synevio.types.jms.TopicTouchMessage;
import synevio.types.news.NewsHeadline;
import synevio.types.quotes.BarType;
import synevio.types.quotes.HistoryBar;
import synevio.types.quotes.HistoryBarArray;
import synevio.types.quotes.Quote;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderStatus;
import synevio.types.trading.OrderType;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.OrderUpdateType;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.Strategies;
import synevio.types.trading.strategy.Strategy;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyListener;
import synevio.types.trading.strategy.StrategyResult;
import synevio.types.trading.strategy.StrategySingleOrder;
import synevio.types.trading.strategy.StrategyStatus;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.trading.TradingServerStub;

/** The client jobs against the trading-server stand-in, started here on a free local port. */
public class SynevioClientTest {

	static TradingServerStub server;
	static String address;
	/**
	 * The shared client; tests that need another login or a closed client make their own.
	 */
	static SynevioClient client;

	@BeforeClass
	public static void start() throws Exception {
		int port = SynevioUpdateTest.freePort();
		// TradingStandIn passes 0 here and this server gets 100; quotesAreStreamed expects updates
		// without ticking it.
		server = new TradingServerStub(port, new File("stubs/trading/trading-data.txt"), 100L);
		address = "127.0.0.1:" + port;
		client = new SynevioClient(address, "demo", "demo", "DEMO");
		// Strategies are set up with the logged-in client, so this follows login.
		Strategies.init(client);
	}

	@AfterClass
	public static void stop() throws Exception {
		client.close();
		// the account positions made the static quote tracker with this client
		AccountPositions.quoteTracker = null;
		// Stopped after the client is closed and the static tracker is dropped.
		server.stop();
	}

	@Test
	public void loginListsTheUsersAccounts() {
		// The demo user has two accounts in the stub's data, with DEMO1 first.
		List<UserAndGroup> accounts = client.getAccountNumbers("", false);
		assertEquals(2, accounts.size());
		assertEquals("DEMO1", accounts.get(0).getAccount());
	}

	@Test
	public void wrongPasswordIsRefused() {
		try {
			// A bad password fails in the constructor, and the exception must not report
			// maintenance.
			new SynevioClient(address, "demo", "wrong", "DEMO");
			fail();
		} catch (SynevioLoginException e) {
			assertFalse(e.isDownForMaintenance());
		}
	}

	@Test
	public void securityDefinitionAndQuote() {
		SecurityDefinition sd = client.getSecurityDefinition("CME", "ESZ27");
		assertEquals(new BigDecimal("0.25"), sd.getMinPriceIncrement());
		Quote q = client.getQuote("CME", "ESZ27");
		// Ask minus bid equals one tick, 0.25.
		assertEquals(sd.getMinPriceIncrement(), q.getAskPrice().subtract(q.getBidPrice()));
	}

	@Test
	public void quotesAreStreamed() throws Exception {
		final AtomicReference<Quote> got = new AtomicReference<Quote>();
		// Two updates must arrive before the latch opens.
		final CountDownLatch latch = new CountDownLatch(2);
		QuoteListener listener = new QuoteListener() {
			public void updateQuote(Quote quote) {
				got.set(quote);
				latch.countDown();
			}
		};
		client.subscribeToQuotes(listener, "EUREX", "FGBLZ27");
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		assertEquals("FGBLZ27", got.get().getSymbol());
		assertNotNull(got.get().getLastTradePrice());
		assertNotNull(got.get().getBidPrice());
		// Unsubscribed so that the shared client stops calling this listener in later tests.
		client.unsubscribeToAllQuotes(listener);
	}

	@Test
	public void historyBarsOfTheWalkReachNow() {
		// Ten 5-minute bars: each low and high must bracket the open and close, consecutive end
		// times differ by 5 × 60000 = 300000 ms, and the last bar ends after now.
		HistoryBarArray bars = client.getBarHistory("ESZ27", "CME", BarType.MINUTE, 5, 10);
		assertEquals(10, bars.size());
		for (int i = 0; i < bars.size(); i++) {
			HistoryBar b = bars.get(i);
			assertTrue(b.low.compareTo(b.open.min(b.close)) <= 0 && b.high.compareTo(b.open.max(b.close)) >= 0);
			if (i > 0)
				assertEquals(5 * 60000L, b.barEndTime - bars.get(i - 1).barEndTime);
		}
		assertTrue(bars.get(9).barEndTime > System.currentTimeMillis());
	}

	@Test
	public void alertFiresAnEventWhenThePriceCrossesIt() throws Exception {
		final LinkedBlockingQueue<UserEvent> fired = new LinkedBlockingQueue<UserEvent>();
		client.addAlertListener(new AlertListener() {
			public void alertUpdated(AlertInfo info) {
			}

			public void eventFired(String account, UserEvent event) {
				fired.add(event);
			}
		});
		AlertInfo alert = client.createNewAlert();
		alert.mExchange = "CME";
		alert.mSymbol = "CLF28";
		alert.mField = Alerts.Field.LAST;
		alert.mCond = Alerts.Condition.EQUAL_OR_LESS;
		// The trigger is the last price plus 1 with the condition equal-or-less, so the current
		// price already meets it; a last of 72.50 gives a trigger of 73.50.
		alert.mActualValue = client.getQuote("CME", "CLF28").getLastTradePrice().add(new BigDecimal("1"));
		alert.mStatus = Alerts.Status.ENABLED;
		client.updateAlerts(Arrays.asList(alert));
		UserEvent event = fired.poll(10, TimeUnit.SECONDS);
		// The event names this alert by its client key, and the value that fired it is at or below
		// the trigger.
		assertEquals(alert.mAlertClientKey, event.mAlert.mAlertClientKey);
		assertTrue(event.mValue.compareTo(alert.mActualValue) <= 0);
	}

	@Test
	public void newsStoryIsServedForItsHeadline() {
		NewsHeadline crude = null;
		// The last headline starting with Crude wins.
		for (NewsHeadline h : client.getNewsHeadlines(client.getNewsSourcesNames(), 10))
			if (h.getHeadline().startsWith("Crude"))
				crude = h;
		assertTrue(client.getNewsClient().getNewsBody(crude.getStoryId()).startsWith("Crude oil futures"));
	}

	@Test
	public void demoResetClearsThePositionsAndTellsTheUser() throws Exception {
		final LinkedBlockingQueue<ClientControlMessage> control = new LinkedBlockingQueue<ClientControlMessage>();
		client.subscribeToClientControl(client.getTrader(), new ClientControlListener() {
			public void onClientControlMessage(ClientControlMessage m) {
				control.add(m);
			}
		});
		// Sells 2 on DEMO1 so that there is a position to reset; the loop polls for up to ten
		// seconds until it shows.
		client.submitOrderRequest(new OrderRequest("DEMO1", null, client.getNewClientTicket(), null, null, OrderRequestType.NEW_ORDER, "CME", "6EZ27",
				OrderType.MARKET, 2, null, null, null, null, OrderSide.SELL, OrderDuration.DAY, null, null));
		long until = System.currentTimeMillis() + 10000;
		while (client.getPositions("DEMO1", PositionSearch.CURRENT, false).isEmpty() && System.currentTimeMillis() < until)
			Thread.sleep(50);
		// The reset returns true, empties the positions at once and sends the trader a
		// RESET_ACCOUNT control message.
		assertTrue(client.resetDemoAccount(client.getTrader()));
		assertTrue(client.getPositions("DEMO1", PositionSearch.CURRENT, false).isEmpty());
		assertEquals(ClientControlMessage.Cmd.RESET_ACCOUNT, control.poll(10, TimeUnit.SECONDS).cmd);
	}

	@Test
	public void formulaIsSavedAndReadBackByItsGroup() {
		// The group name is TREND: followed by the user name.
		String group = "TREND:" + client.getUser();
		// Replace stores one formula, which is then read back by group, and the group is listed
		// among those the user can access.
		assertTrue(client.formulasReplace(group, client.getUser(), "avg = sma(close, 10)", true, true).success());
		FormulaResult r = client.formulasGetByGroup(group);
		assertEquals("avg = sma(close, 10)", r.getFormulas().get(0).sourceCode);
		assertTrue(client.formulaGroupsGetByAccessible(client.getUser()).hasFormulaGroup(group));
	}

	@Test
	public void marketOrderFillsAndMakesAPosition() throws Exception {
		final AtomicReference<OrderUpdate> fill = new AtomicReference<OrderUpdate>();
		final CountDownLatch latch = new CountDownLatch(1);
		OrderRecordListener listener = new OrderRecordListener() {
			public void updateOrderRecord(OrderRecord record, OrderRequest newOrder, OrderRequestType newOrderType) {
			}

			public void updateOrderRecord(OrderRecord record, OrderUpdate update, OrderUpdateType type) {
				// Only TRADE updates count; other updates to the order are ignored.
				if (type == OrderUpdateType.TRADE) {
					fill.set(update);
					latch.countDown();
				}
			}

			public void sendPriorsBegin(String account) {
			}

			public void sendPriorsComplete(String account, boolean success) {
			}
		};
		// Subscribed before submitting, so the fill update reaches the listener.
		client.subscribeToOrderEvents(listener, "DEMO2", true);
		OrderRequest order = new OrderRequest("DEMO2", null, client.getNewClientTicket(), null, null, OrderRequestType.NEW_ORDER, "CME", "NQZ27",
				OrderType.MARKET, 3, null, null, null, null, OrderSide.BUY, OrderDuration.DAY, null, null);
		client.submitOrderRequest(order);
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		// The trade update reports the order as filled, and the position afterwards shows the
		// bought 3.
		assertEquals(OrderStatus.FILLED, fill.get().getOrderStatus());
		PositionSet positions = client.getPositions("DEMO2", PositionSearch.CURRENT, false);
		assertEquals(1, positions.size());
		assertEquals(3, positions.get(0).getSignedQuantity());
	}

	@Test
	public void accountPositionsAreInitedAndTakeTodaysFill() throws Exception {
		long until = System.currentTimeMillis() + 10000;
		// Positions for the account and symbol are read in before the order, so its fill arrives
		// as a live update.
		AccountPositions positions = initedPositions("DEMO2", CurrencyCode.EUR, "EUREX", "FDAXZ27", until);
		client.submitOrderRequest(new OrderRequest("DEMO2", null, client.getNewClientTicket(), null, null, OrderRequestType.NEW_ORDER, "EUREX", "FDAXZ27",
				OrderType.MARKET, 4, null, null, null, null, OrderSide.BUY, OrderDuration.DAY, null, null));
		// Polls until the consolidated quantity reaches 4 or the until time passes.
		while (positions.getConsolidatedPositions().get(0).getSignedQuantity() != 4 && System.currentTimeMillis() < until)
			Thread.sleep(50);
		assertEquals(4, positions.getConsolidatedPositions().get(0).getSignedQuantity());
		positions.uninitializeAccount();
	}

	/** The positions of one account and symbol, once they have read the account's fills (by until at the latest). */
	private AccountPositions initedPositions(String account, CurrencyCode currency, String exchange, String symbol, long until) throws InterruptedException {
		// The symbol is passed joined with its exchange by Utils.encodeExchangeAndSymbol.
		AccountPositions positions = new AccountPositions(account, currency, synevio.types.Utils.encodeExchangeAndSymbol(exchange, symbol), client);
		// Starts reading the account's fills; isInited turns true when that is done and is polled
		// every 50 ms.
		positions.reinitializeAccount();
		while (!positions.isInited() && System.currentTimeMillis() < until)
			Thread.sleep(50);
		// Fails here if the until time passes first.
		assertTrue(positions.isInited());
		return positions;
	}

	@Test
	public void tradeCorrectionReplacesTheFillItNames() throws Exception {
		AccountPositions positions = initedPositions("DEMO1", CurrencyCode.USD, "CME", "CLF28", System.currentTimeMillis() + 10000);
		// A fill of 2 at 72.50 built by hand and fed straight to the positions, with no server
		// round trip.
		OrderUpdate fill = new OrderUpdate();
		fill.setOrderUpdateID("fill-1");
		fill.setAccount("DEMO1");
		fill.setExchange("CME");
		fill.setSymbol("CLF28");
		fill.setOrderSide(OrderSide.BUY);
		fill.setFillQuantity(2);
		fill.setFillPrice(new BigDecimal("72.50"));
		// Given today's business date so that it counts as one of today's fills.
		fill.setBusinessDate(new BusinessDate(synevio.types.Utils.now()));
		positions.updateOrderRecordHelper(null, fill, OrderUpdateType.TRADE);
		// The correction copies the fill, takes its own id, points back to fill-1 and changes the
		// quantity to 3.
		OrderUpdate correction = new OrderUpdate(fill, false);
		correction.setOrderUpdateID("fill-1-corrected");
		correction.setOrderRefUpdateID("fill-1");
		correction.setFillQuantity(3);
		positions.updateOrderRecordHelper(null, correction, OrderUpdateType.TRADE_CORRECT);
		// The position is 3, not 2 + 3 = 5, so the correction replaced the fill it names rather
		// than adding to it.
		assertEquals(3, positions.getConsolidatedPositions().get(0).getSignedQuantity());
		positions.uninitializeAccount();
	}

	@Test
	public void passwordIsChangedOnlyWithTheOldOne() {
		// A separate user, so the shared client's login is unaffected.
		SynevioClient trader = new SynevioClient(address, "trader", "secret", "DEMO");
		try {
			// A wrong old password fails and the right one succeeds.
			assertFalse(trader.changePassword("wrong", "new1", "new1").getSuccess());
			assertTrue(trader.changePassword("secret", "new1", "new1").getSuccess());
		} finally {
			trader.close();
		}
		// Logging in with new1 succeeds only if the change took effect; a refused login throws
		// from the constructor.
		new SynevioClient(address, "trader", "new1", "DEMO").close();
	}

	@Test
	public void strategyIsUpdatedThenStopped() throws Exception {
		final LinkedBlockingQueue<StrategyInfo> published = new LinkedBlockingQueue<StrategyInfo>();
		// Every strategy publication for the trader lands in the queue, in order.
		client.subscribeToStrategies(new StrategyListener() {
			public void updateStrategy(StrategyInfo info, int senderId) {
				published.add(info);
			}

			public void sendPriorStrategyEventsComplete(boolean success) {
			}
		}, client.getTrader(), false, true);
		StrategySingleOrder proto = new StrategySingleOrder(null);
		// The StrategyInfo for DEMO1 is built from StrategySingleOrder's type and input
		// parameters.
		StrategyInfo info = SavedStrategy.createStrategyInfo(client, proto.getStratType(), "DEMO1", proto.getInputParams());
		assertEquals(StrategyResult.ERROR_NONE, client.submitStrategy(info));
		// The first publication is the submitted strategy, carrying DEMO1 and every input.
		StrategyInfo submitted = published.poll(10, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("DEMO1"), submitted.getAccountsToTradeList());
		assertEquals(info.getInputParams().size(), submitted.getInputParams().size());
		StrategyParam avgMethod = StrategyParam.getExactParam(Strategy.pn_AvgMethod, info.getInputParams());
		// Only the averaging method changes, and it alone is sent in the update.
		avgMethod.setValue(AverageMethod.AVG_OF_NONE);
		assertEquals(StrategyResult.ERROR_NONE, client.updateStrategy(new StrategyUpdateInfo(info.getId(), info.getStratType(), Arrays.asList(avgMethod))));
		StrategyInfo updated = published.poll(10, TimeUnit.SECONDS);
		// The next publication carries the new value.
		assertEquals(AverageMethod.AVG_OF_NONE, StrategyParam.getExactParam(Strategy.pn_AvgMethod, updated.getInputParams()).getValue());
		assertEquals(StrategyResult.ERROR_NONE, client.stopStrategy(info.getId(), StrategyStatus.COMPLETE_ON_USER_ABORT));
		// The third publication shows the strategy stopped.
		assertTrue(published.poll(10, TimeUnit.SECONDS).isStopped());
	}

	/**
	 * The timeout turns a hang into a failure; after close, waitForServer must return for both
	 * server types.
	 */
	@Test(timeout = 20000)
	public void waitForServerEndsWhenTheClientIsClosed() {
		SynevioClient closed = new SynevioClient(address, "demo", "demo", "DEMO");
		// An order client is fetched first so there is an order server to wait on as well.
		closed.getOrderClient("CME");
		closed.close();
		closed.waitForServer(ServerType.ACCOUNT);
		closed.waitForServer(ServerType.ORDER);
	}

	@Test
	public void requestWithoutAnswerTimesOut() {
		// The static response timeout is shared by all clients, so it is lowered to 300 ms only
		// here and restored in finally.
		long timeout = BaseClient.serverResponseTimeout;
		BaseClient.serverResponseTimeout = 300;
		try {
			// Nothing answers this topic, so getServerResponse returns null once the timeout
			// passes.
			assertNull(client.getAccountClient().getServerResponse(new TopicTouchMessage("synevio.test.touch")));
		} finally {
			BaseClient.serverResponseTimeout = timeout;
		}
	}
}
