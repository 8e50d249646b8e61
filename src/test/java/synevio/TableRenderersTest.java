/*
 * Calls SortableHeaderRenderer and ScaledCellRenderer directly, as a table does while painting,
 * and drives an ExtendedTableHeader with synthetic mouse events. Each test builds its own one-row,
 * two-column table through table().
 */
package synevio;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The table cell and header renderers. */
public class TableRenderersTest {

	private static JTable table() {
		// Columns A and B with one empty row. The header calls below pass row -1, which Swing uses
		// for the header row.
		return new JTable(new DefaultTableModel(new Object[] {"A", "B"}, 1));
	}

	@Test
	public void aSortableHeaderCellShowsItsColumnName() {
		JButton cell = (JButton) new SortableHeaderRenderer()
				.getTableCellRendererComponent(table(), "Symbol", false, false, -1, 0);
		assertEquals("Symbol", cell.getText());
	}

	@Test
	public void aSortableHeaderListensOnceHoweverOftenItIsPainted() {
		JTable table = table();
		SortableHeaderRenderer renderer = new SortableHeaderRenderer();
		// Three render calls act as three repaints. The renderer registers itself on the header as
		// a mouse listener, and frequency counts how often it appears there.
		for (int i = 0; i < 3; i++)
			renderer.getTableCellRendererComponent(table, "Symbol", false, false, -1, 0);
		assertEquals(1, Collections.frequency(
				Arrays.asList(table.getTableHeader().getMouseListeners()), renderer));
	}

	@Test
	public void aScaledCellShowsItsValue() {
		JLabel cell = (JLabel) new ScaledCellRenderer()
				.getTableCellRendererComponent(table(), "12.5", false, false, 0, 0);
		assertEquals("12.5", cell.getText());
	}

	@Test
	public void aGroupedHeadersColumnsStayInPlaceWhenDragged() {
		JTable table = table();
		ExtendedTableHeader header = new ExtendedTableHeader();
		header.setColumnModel(table.getColumnModel());
		table.setTableHeader(header);
		// A real UI delegate installs the mouse handling that turns a press and a drag into a
		// column move.
		header.setUI(new BasicTableHeaderUI());
		// The header is never shown, so it is sized by hand. Two columns at the default width of
		// 75 fill 150, so x=110 falls in B and x=20 in A.
		header.setSize(150, 20);
		// Press in column B, then drag left over column A; on a plain header this would move B to
		// index 0.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 110, 5, 1, false, MouseEvent.BUTTON1));
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_DRAGGED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 20, 5, 0, false, MouseEvent.BUTTON1));
		// A still being first means the drag did not reorder the columns.
		assertEquals("A", table.getColumnName(0));
	}
}
