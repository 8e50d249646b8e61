package synevio;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The table cell and header renderers. */
public class TableRenderersTest {

	private static JTable table() {
		return new JTable(new DefaultTableModel(new Object[] {"A", "B"}, 1));
	}

	@Test
	public void aSortableHeaderCellShowsItsColumnName() {
		JButton cell = (JButton) new SortableHeaderRenderer()
				.getTableCellRendererComponent(table(), "Symbol", false, false, -1, 0);
		assertEquals("Symbol", cell.getText());
	}

	@Test
	public void aScaledCellShowsItsValue() {
		JLabel cell = (JLabel) new ScaledCellRenderer()
				.getTableCellRendererComponent(table(), "12.5", false, false, 0, 0);
		assertEquals("12.5", cell.getText());
	}
}
