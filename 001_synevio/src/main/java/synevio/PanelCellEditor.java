/*
 * Serves as both editor and renderer for table cells, choosing between a panel and a scroll pane
 * by the runtime class name of the cell value. A match with the first stored name gives the panel,
 * a match with the second gives the scroll pane, and anything else falls back to the panel.
 */
package synevio;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PanelCellEditor extends ListenableCellEditor implements TableCellEditor, TableCellRenderer {

	JPanel panel;
	JScrollPane scrollPane;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		// value must not be null, since its class is read directly.
		if (value.getClass().getName().equals(STRINGS[0])) {
			return panel;
		}
		if (value.getClass().getName().equals(STRINGS[1])) {
			return scrollPane;
		}
		return panel;

	}

	/**
	 * Makes the same choice as the editor, so a cell shows the same component whether it is
	 * displayed or being edited.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		if (value.getClass().getName().equals(STRINGS[0])) {
			return panel;
		}
		if (value.getClass().getName().equals(STRINGS[1])) {
			return scrollPane;
		}
		return panel;

	}

	private static final String[] STRINGS = {
		decode(""), decode("")
	};

	// Strings are stored XOR-masked with a repeating five-value sequence.
	private static String decode(String masked) {
		// Each character is XORed with the mask chosen by its index modulo 5, and the result is
		// interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 94;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 70;
				break;
			default:
				mask = 82;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
