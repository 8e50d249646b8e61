/*
 * Checks that Quote.updateFrom copies into a quote only the fields its source has flagged as
 * changed; the source first gathers a last trade and a bid depth level.
 */
package synevio.types.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class QuoteTest {

	@Test
	public void updateTakesOverOnlyTheFlaggedFields() {
		Quote current = new Quote("CME", "ESZ4", "1");
		current.setBidPrice(new BigDecimal("10.00"));
		current.setAskPrice(new BigDecimal("10.25"));

		Quote update = new Quote("CME", "ESZ4");
		update.setLastTradePrice(new BigDecimal("10.25"));
		DepthUpdate depth = new DepthUpdate("CME", "ESZ4");
		depth.addDepthLevel(new DepthLevel(0, LevelSide.BID, new BigDecimal("10.25"), 5L, 3, null, 7, null));
		update.updateFrom(depth);
		current.updateFrom(update);

		assertEquals(new BigDecimal("10.25"), current.getBidPrice());
		assertEquals(Integer.valueOf(7), current.getBidSizeNotImplied());
		assertEquals(new BigDecimal("10.25"), current.getAskPrice());
		assertEquals(Quote.TradePriceType.LAST, current.getLastTradeOrSettlementPrice().type);
		// The update never set an ask, so no ask flag is raised, and the 10.25 ask asserted above
		// is current's own value.
		assertTrue(!update.getFlags().contains(QuoteFlags.ASK_PRICE_CHANGED));
	}
}
