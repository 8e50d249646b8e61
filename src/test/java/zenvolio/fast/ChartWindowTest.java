/*
 * Drives the chart window against a TradingStandIn rule. open() builds a one-tab ParamsChartWindow
 * for CME:ESZ27, creates the ActionTarget on the event thread and waits until history bars arrive.
 * waitFor() polls a condition and lets the event queue drain between checks. The tests compare the
 * main series with the client's bar history and last quote, check that a PriceFeed made inactive
 * drops a queued tick, that moving a tab reorders mTabs, and that a drawn line survives Java
 * serialization of the model.
 */
package zenvolio.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import synevio.Lorritix;
import synevio.TradingStandIn;
import synevio.types.quotes.BarType;
import synevio.types.quotes.HistoryBar;
import synevio.types.quotes.HistoryBarArray;
import zenvolio.gui.TabPage;
import zenvolio.indicator.Bar;
import zenvolio.indicator.IndicatorSource;
import zenvolio.quotes.PriceMath;

/** The chart window against the trading-server stand-in (prices move only when the test ticks it). */
public class ChartWindowTest {

	// a stand-in of its own for each test, so that one test's trades make no gap in another's history
	@Rule
	public TradingStandIn standIn = new TradingStandIn();

	/** A chart of the symbol with bars of the period, once its history is in. */
	static ActionTarget open(int barPeriod) throws Exception {
		// the charts' cache of bars outlives a test: drop what an earlier stand-in left in it
		PriceMath.cache.trimBefore(Double.POSITIVE_INFINITY);
		final ParamsChartWindow model = new ParamsChartWindow();
		ParamsIndMain main = ActionTarget.newMain("CME:ESZ27");
		// The period is in seconds: 60 gives the minute bars checked at 60000 ms apart, and 86400
		// gives day bars.
		main.mBarPeriod = barPeriod;
		model.addTab(ActionTarget.createTab(false, main, null, null, model), false);
		final ActionTarget[] chart = new ActionTarget[1];
		// The window is created on the event thread, and the one-slot array carries it out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> chart[0] = new ActionTarget(model, null));
		// a live quote alone makes one bar; more than one means the history is in
		waitFor(() -> main.indicator.barCount() > 1);
		return chart[0];
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked up to 100 times with 100 ms sleeps, about ten seconds in all.
		// The empty invokeAndWait lets event-thread work queued so far finish before the next
		// check.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
		// A final call decides the result, so a condition that turns true during the last sleep
		// still passes.
		assertTrue(done.call());
	}

	@Test
	public void historyBarsGoIntoTheMainSeries() throws Exception {
		ActionTarget chart = open(60);
		IndicatorSource bars = chart.model.mPct.mPIM.indicator;
		// Every one of the mBarCount bars in the settings must be in the series.
		assertEquals(chart.model.mPct.mPIM.mBarCount, bars.barCount());
		for (int i = 1; i < bars.barCount(); i++)
			assertEquals(60000, bars.timeAt(i) - bars.timeAt(i - 1), 0);
		// One minute bar is fetched straight from the client to compare with the chart's last bar.
		HistoryBarArray last = Lorritix.client.getBarHistory("ESZ27", "CME", BarType.MINUTE, 1, 1);
		HistoryBar expected = last.get(0);
		Bar bar = bars.barAt(bars.barCount() - 1);
		// The chart's bar time is its start, one period before barEndTime; for example, an end at
		// 120000 gives 60000.
		assertEquals(expected.barEndTime - 60000, bar.time, 0);
		assertEquals(expected.open.doubleValue(), bar.open, 0);
		assertEquals(expected.high.doubleValue(), bar.high, 0);
		assertEquals(expected.low.doubleValue(), bar.low, 0);
		assertEquals(expected.close.doubleValue(), bar.close, 0);
		chart.cleanup();
	}

	@Test
	public void aLivePriceExtendsTheLastBar() throws Exception {
		// day bars: the trade falls in today's bar
		ActionTarget chart = open(86400);
		final IndicatorSource bars = chart.model.mPct.mPIM.indicator;
		final int count = bars.barCount();
		final double volume = bars.barAt(count - 1).volume;
		// Only tick moves prices, so the rise in volume shows that the trade reached the chart.
		standIn.server.tick();
		waitFor(() -> bars.barAt(bars.barCount() - 1).volume > volume);
		// The count is unchanged because the trade joins today's bar, and that bar's value becomes
		// the quote's last trade price.
		assertEquals(count, bars.barCount());
		assertEquals(Lorritix.client.getQuote("CME", "ESZ27").getLastTradePrice().doubleValue(), bars.valueAt(count - 1), 0);
		chart.cleanup();
	}

	@Test
	public void aTickQueuedBeforeItsFeedStopsIsDropped() throws Exception {
		ActionTarget chart = open(86400);
		final IndicatorSource bars = chart.model.mPct.mPIM.indicator;
		final int count = bars.barCount();
		final double close = bars.valueAt(count - 1);
		// This is a separate PriceFeed on the same series, so the test controls its active flag.
		final ActionTarget.PriceFeed feed = chart.new PriceFeed(bars, "CME:ESZ27");
		SwingUtilities.invokeAndWait(() -> {
			// The tick is one millisecond into the last bar and 100 above its close, so applying
			// it would change valueAt(count - 1).
			feed.tick(bars.timeAt(count - 1) + 1, close + 100, 1);
			feed.active = false; // the symbol changes before the tick is applied
		});
		// This runs after anything tick queued, so an applied tick would already show.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(close, bars.valueAt(count - 1), 0);
		chart.cleanup();
	}

	@Test
	public void aTabDraggedToAnotherPlaceMovesInTheChartsSettings() throws Exception {
		final ParamsChartWindow model = new ParamsChartWindow();
		ParamsChartTab first = ActionTarget.createTab(false, ActionTarget.newMain("CME:ESZ27"), null, null, model);
		ParamsChartTab second = ActionTarget.createTab(false, ActionTarget.newMain("CME:ESZ27"), null, null, model);
		model.addTab(first, false);
		model.addTab(second, false);
		final ActionTarget[] chart = new ActionTarget[1];
		SwingUtilities.invokeAndWait(() -> {
			// Tab 0 is moved to index 1 on the event thread; model.mTabs must follow the move, and
			// mPct must still be the tab that was first.
			chart[0] = new ActionTarget(model, null);
			((synevio.ReorderableTabbedPane) chart[0].tabbedPane).moveTab(0, 1);
		});
		assertEquals(second, model.mTabs.get(0));
		assertEquals(first, model.mTabs.get(1));
		assertEquals(first, model.mPct);
		chart[0].cleanup();
	}

	@Test
	public void aDrawnLineIsKeptInTheTabsSavedForm() throws Exception {
		final ActionTarget chart = open(60);
		final TabPage page = (TabPage) chart.tabbedPane.getComponentAt(0);
		// The assertions read this back as a line from bar 10 at 4500 to bar 20 at 4510, in blue,
		// width 2.
		SwingUtilities.invokeAndWait(() -> page.lineDrawn(page.panels.get(0), 2, Color.BLUE, 2, 10, 4500, 20, 4510));
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(saved)) {
			// try-with-resources closes the stream, which flushes it before toByteArray reads the
			// bytes.
			out.writeObject(chart.model);
		}
		// chart.model is still read after cleanup, for the bar times below.
		chart.cleanup();
		ParamsChartWindow back = (ParamsChartWindow) new ObjectInputStream(new ByteArrayInputStream(saved.toByteArray())).readObject();
		ParamsIndLine line = null;
		for (ParamsInd pi : back.mTabs.get(0).mPSI)
			if (pi instanceof ParamsIndLine)
				line = (ParamsIndLine) pi;
		IndicatorSource bars = chart.model.mPct.mPIM.indicator;
		assertEquals(bars.timeAt(10), line.mStartTime, 0);
		assertEquals(bars.timeAt(20), line.mStopTime, 0);
		assertEquals(4510, line.mStopPrice, 0);
		// For this line that is ln(4510 / 4500) / 10, about 0.000222.
		assertEquals((Math.log(4510) - Math.log(4500)) / 10, line.mSlopeLine, 1e-12); // of the log price, per bar
		assertEquals(Color.BLUE, line.mLineColor);
		assertEquals(2, line.mLineWidth);
	}
}
