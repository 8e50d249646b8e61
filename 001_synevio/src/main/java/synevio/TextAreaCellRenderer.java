/*
 * Renders table cells as a word-wrapping text area, so long values break at word boundaries over
 * several lines. Each call takes the table's font and colors, using the selection colors for
 * selected cells, and shows empty text for null.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class TextAreaCellRenderer extends JTextArea implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public TextAreaCellRenderer() {
		setLineWrap(true);
		setWrapStyleWord(true);
		// Opaque, so the background set for each cell is painted.
		setOpaque(true);
	}

	/**
	 * Reports the line-wrap setting, which the constructor turns on.
	 */
	public boolean isHighlighted() {
		return getLineWrap();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setFont(table.getFont());
		setText(value == null ? "" : value.toString());
		return this;
	}
}
