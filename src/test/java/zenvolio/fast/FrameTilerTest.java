package zenvolio.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.JInternalFrame;

import org.junit.Test;

/** The Window menu's order of the chart windows, a window with a blank title among them. */
public class FrameTilerTest {

	@Test
	public void blankTitleSortsWithoutFailing() {
		JInternalFrame[] frames = { new JInternalFrame("ESZ7"), new JInternalFrame("CLF8"), new JInternalFrame("") };
		Arrays.sort(frames, FrameTiler.frameOrder);
		assertEquals("CLF8", frames[0].getTitle());
		assertEquals("ESZ7", frames[1].getTitle());
		assertEquals(0, FrameTiler.frameOrder.compare(frames[2], frames[0]));
	}

	@Test
	public void theOrderIsEqualToItselfAndNotToNull() {
		assertTrue(Collections.reverseOrder(FrameTiler.frameOrder).equals(Collections.reverseOrder(FrameTiler.frameOrder)));
		assertFalse(FrameTiler.frameOrder.equals(null));
	}
}
