/*
 * Places a market buy of 2 for account DEMO1 through the Lorritix client and waits for the
 * position to appear. It then opens a minute chart and adds a copy of the catalogue's trades entry
 * to the current tab. The server is ticked until the net position signal reads 2. Then the last
 * nonzero mark of firstLegSignal must be code 2 at the fill price, and the indicator's last value
 * must equal that price.
 */
package zenvolio.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import synevio.Lorritix;
import synevio.TradingStandIn;
import synevio.types.account.Position;
import synevio.types.account.PositionSearch;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;
import zenvolio.indicator.AccountPositionsIndicator;

/** The trades indicator of the chart's catalogue, against the trading-server stand-in. */
public class TradesIndicatorTest {

	@Rule
	public TradingStandIn standIn = new TradingStandIn();

	@Test
	public void theAccountsFillIsMarkedAndItsPositionShown() throws Exception {
		Lorritix.client.submitOrderRequest(new OrderRequest("DEMO1", null, Lorritix.client.getNewClientTicket(), null, null,
				OrderRequestType.NEW_ORDER, "CME", "ESZ27", OrderType.MARKET, 2, null, null, null, null, OrderSide.BUY,
				OrderDuration.DAY, null, null));
		// The fill shows up later, so the list of current positions is polled until it isn't
		// empty.
		ChartWindowTest.waitFor(() -> !Lorritix.client.getPositions("DEMO1", PositionSearch.CURRENT, false).isEmpty());
		Position bought = Lorritix.client.getPositions("DEMO1", PositionSearch.CURRENT, false).get(0);

		final ActionTarget chart = ChartWindowTest.open(60);
		final ParamsIndTrades[] trades = new ParamsIndTrades[1];
		// Copying the catalogue entry and adding it to the current tab both happen on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> {
			for (AppContext2.Entry e : AppContext2.getInstance().getCatalogue())
				if (e instanceof ParamsIndTrades)
					trades[0] = (ParamsIndTrades) e.copy();
			chart.model.mPct.addParams(trades[0], true);
		});
		final AccountPositionsIndicator ind = trades[0].indicator;
		// the account's positions load in the background; the next prices compute the bars again, on the event thread: read them there
		final boolean[] held = new boolean[1];
		ChartWindowTest.waitFor(() -> {
			standIn.server.tick();
			// held carries the result out of the inner lambda; 2 is the quantity that was bought.
			SwingUtilities.invokeAndWait(() -> held[0] = ind.netPositionSignal.lastValue() == 2);
			return held[0];
		});
		SwingUtilities.invokeAndWait(() -> {
			int last = ind.barCount() - 1;
			int code = 0;
			double price = 0;
			// Every bar is scanned and a later nonzero mark replaces an earlier one, so code and
			// price end at the last marked bar.
			for (int i = 0; i <= last; i++) {
				if (ind.firstLegSignal.codeAt(i) != 0) {
					code = ind.firstLegSignal.codeAt(i);
					price = ind.firstLegSignal.valueAt(i);
				}
			}
			assertEquals(2, code);
			assertEquals(bought.getPrice().doubleValue(), price, 1e-9);
			assertEquals(bought.getPrice().doubleValue(), ind.valueAt(last), 1e-9);
		});
		// The trades settings must expose at least one label.
		assertTrue(trades[0].mLabels.length > 0);
		chart.cleanup();
	}
}
