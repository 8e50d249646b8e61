/*
 * Checks that setting a null text on a RefreshingNumericLabel leaves it empty rather than keeping
 * the previous value.
 */
package synevio;

import static org.junit.Assert.assertEquals;

import javax.swing.table.AbstractTableModel;

import org.junit.Test;

/** The number cells of the tables. */
public class RefreshingNumericLabelTest {

	@Test
	public void nullTextClearsTheLabel() {
		// The cast of null picks the constructor that takes a table model; no model is given.
		RefreshingNumericLabel label = new RefreshingNumericLabel((AbstractTableModel) null);
		label.setText("5");
		label.setText(null);
		assertEquals("", label.getText());
	}
}
