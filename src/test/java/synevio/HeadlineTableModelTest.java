/*
 * Adds two headlines from one source, then updates story 1 and checks the row count stays at 2 and
 * story 1's row shows the new text.
 */
package synevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import synevio.types.news.NewsHeadline;

import org.junit.Test;

/** The headline rows of the news window. */
public class HeadlineTableModelTest {

	@Test
	public void anUpdatedHeadlineReplacesItsStorysRowInPlace() {
		HeadlineTableModel model = new HeadlineTableModel(null);
		model.addHeadline(new NewsHeadline("WIRE", 1, 0L, "Crude rises"), false);
		model.addHeadline(new NewsHeadline("WIRE", 2, 0L, "Gold falls"), false);
		// For this replacement the update call returns false.
		assertFalse(model.updateHeadline(new NewsHeadline("WIRE", 1, 0L, "Crude rises 3%"), true));
		assertEquals(2, model.getRowCount());
		// Story 1's row is at index 1, and its column 1 holds a label with the updated text.
		assertEquals("Crude rises 3%", ((GradientLabel2) model.getValueAt(1, 1)).getText());
	}
}
