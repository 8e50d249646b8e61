/*
 * Opens the depth panel for one symbol against the server that TradingStandIn starts and checks
 * that its ladder has scrolled, so that the start row sits at the top with data showing. It then
 * presses Centre and checks that the table selects the price the panel holds as selected. Swing
 * calls and assertions run on the event thread through invokeAndWait. Between those steps,
 * ChartWindowTest.waitFor polls for the panel's flags to change.
 */
package synevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import zenvolio.fast.ChartWindowTest;

/** The depth panel's ladder against the trading-server stand-in: centred when it opens, and again on its Centre button. */
public class QuotePanelTest {

	/**
	 * JUnit runs the rule's before and after around each test, so the panel works through a
	 * freshly logged-in client.
	 */
	@Rule
	public TradingStandIn standIn = new TradingStandIn();

	/**
	 * Depth-first search for a button whose text equals text: it returns the first match in
	 * component order, or null when none is found. A container holding a match is searched twice,
	 * once to test it and once to return the result.
	 */
	static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container && button((Container) c, text) != null)
				return button((Container) c, text);
		}
		return null;
	}

	@Test
	public void centringScrollsToTheMarketAndKeepsTheClickedPriceSelected() throws Exception {
		// A one-element array lets the lambda that runs on the event thread hand the panel back.
		QuotePanel[] panel = new QuotePanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = QuotePanel.open("CME:ESZ27", null));
		// Opening does not wait for the scroll to be restored, so the test polls for
		// scrollRestored before asserting.
		ChartWindowTest.waitFor(() -> panel[0].scrollRestored);
		QuotePanel p = panel[0];
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(p.getStartIndex(), p.topRow);
			assertTrue(p.topRow > 0);
			assertTrue(p.scrollPosition > 0);
			assertTrue(p.hasVisibleData);
			// Picks the price one row below the top and drops the table's selection, so after
			// Centre a selected row can only come from selectedPrice.
			p.selectedPrice = p.ladder.priceAt(p.topRow + 1);
			p.table.clearSelection();
			button(p.getContentPane(), "Centre").doClick();
		});
		// Centre completes later, so the test waits until no restore is pending and some row is
		// selected again.
		ChartWindowTest.waitFor(() -> !p.restorePending && p.table.getSelectedRow() >= 0);
		SwingUtilities.invokeAndWait(() -> {
			BigDecimal selected = p.ladder.priceAt(p.table.getSelectedRow());
			// compareTo is used rather than equals, since BigDecimal.equals also compares scale.
			assertEquals(0, p.selectedPrice.compareTo(selected));
			p.dispose();
		});
	}
}
