/*
 * Fills a DepthTracker from a full depth with two bid levels and one ask level. It then checks the
 * best quotes, level counts and sizes at given prices. Next, a flagged ask update changes only
 * that level's size. Finally an empty reset clears the book.
 */
package synevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.EnumSet;

import org.junit.Test;

import synevio.types.quotes.DepthFlag;
import synevio.types.quotes.DepthLevel;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.LevelSide;

/** The depth panel's book: a full depth, then the stream's level updates and a reset. */
public class DepthTrackerTest {

	private static DepthLevel level(int n, LevelSide side, String price, int size, int orders) {
		return new DepthLevel(n, side, new BigDecimal(price), 0L, orders, null, size, null);
	}

	@Test
	public void fullDepthThenUpdatesAndReset() {
		DepthUpdate full = new DepthUpdate("X", "ES");
		// The reset flag makes this update replace the whole book instead of changing single
		// levels.
		full.depthIsReset = true;
		full.addDepthLevel(level(0, LevelSide.BID, "100.00", 5, 2));
		full.addDepthLevel(level(0, LevelSide.ASK, "100.25", 7, 3));
		full.addDepthLevel(level(1, LevelSide.BID, "99.75", 9, 4));
		DepthTracker depth = new DepthTracker(null, null, 10);
		depth.applyUpdate(full);

		assertEquals(0, new BigDecimal("100.00").compareTo(depth.getBid()));
		assertEquals(0, new BigDecimal("100.25").compareTo(depth.getAsk()));
		assertEquals(Integer.valueOf(2), depth.getBidCount());
		assertEquals(Integer.valueOf(9), depth.getBidSizeAt(new BigDecimal("99.75")));
		// A price present only on the bid side reports 0 on the ask side, not null.
		assertEquals(Integer.valueOf(0), depth.getAskSizeAt(new BigDecimal("99.75")));
		// 100.10 lies between the bid 100.00 and the ask 100.25; a price equal to the ask, as in
		// the next line, is not within the quotes.
		assertTrue(depth.isWithinQuotes(new BigDecimal("100.10")));
		assertFalse(depth.isWithinQuotes(new BigDecimal("100.25")));

		// a level update changes only the fields its flags name
		DepthUpdate change = new DepthUpdate("X", "ES");
		DepthLevel ask = new DepthLevel(0, LevelSide.ASK);
		// Only the not-implied size is flagged, so the level keeps its price 100.25 and its 3
		// orders.
		ask.setFlags(EnumSet.of(DepthFlag.NOT_IMPLIED_SIZE_CHANGED));
		ask.setSizeNotImplied(11);
		change.addDepthLevel(ask);
		depth.applyUpdate(change);
		assertEquals(Integer.valueOf(11), depth.getAskSizeAt(new BigDecimal("100.25")));
		assertEquals(Integer.valueOf(3), depth.getOrderCountAt(false, new BigDecimal("100.25")));

		DepthUpdate reset = new DepthUpdate("X", "ES");
		reset.depthIsReset = true;
		// A reset with no levels empties the book: there is no best bid and no ask levels.
		depth.applyUpdate(reset);
		assertNull(depth.getBid());
		assertEquals(Integer.valueOf(0), depth.getAskCount());
	}
}
