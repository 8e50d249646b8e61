/*
 * Checks FrameTiler.frameOrder, which puts internal frames in title order, including a frame with
 * a blank title. It also checks the comparator's equals and the ZOrderComparator ordering between
 * an iconified ChartContext and a shown one.
 */
package zenvolio.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.JInternalFrame;

import org.junit.Test;

/** The orders of the chart windows: the Window menu's, a window with a blank title among them, and the z-order's. */
public class FrameTilerTest {

	@Test
	public void blankTitleSortsWithoutFailing() {
		JInternalFrame[] frames = { new JInternalFrame("ESZ7"), new JInternalFrame("CLF8"), new JInternalFrame("") };
		Arrays.sort(frames, FrameTiler.frameOrder);
		assertEquals("CLF8", frames[0].getTitle());
		assertEquals("ESZ7", frames[1].getTitle());
		// The blank-titled frame compares as 0 against CLF8, so only the two named frames have a
		// fixed place after sorting.
		assertEquals(0, FrameTiler.frameOrder.compare(frames[2], frames[0]));
	}

	@Test
	public void theOrderIsEqualToItselfAndNotToNull() {
		// Two reversed wrappers of the same comparator must be equal, and the comparator must be
		// unequal to null.
		assertTrue(Collections.reverseOrder(FrameTiler.frameOrder).equals(Collections.reverseOrder(FrameTiler.frameOrder)));
		assertFalse(FrameTiler.frameOrder.equals(null));
	}

	@Test
	public void anIconifiedChartWindowSortsAfterAShownOne() throws Exception {
		ChartContext iconified = new ChartContext(), shown = new ChartContext();
		iconified.setVisible(true);
		// Both windows are made visible first, so the icon state is the only difference between
		// them.
		shown.setVisible(true);
		iconified.setIcon(true);
		ZOrderComparator order = new ZOrderComparator(null);
		// The iconified window compares as 1 and the shown one as -1, in both argument orders.
		assertEquals(1, order.compare(iconified, shown));
		assertEquals(-1, order.compare(shown, iconified));
	}
}
