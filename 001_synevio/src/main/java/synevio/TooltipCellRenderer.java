/*
 * Renders string cells with one shared label, aligning the first three view columns left and the
 * rest right. It sets each cell's tooltip from the underlying event model.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class TooltipCellRenderer implements TableCellRenderer {
	GradientLabel2 label = new GradientLabel2();
	@Override
	public Component getTableCellRendererComponent(final JTable table,
		final Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
		if (!(value instanceof String)) return null;
		final String text = (String) value;
		label.setText(text);
		if(column == 0 || column == 1 || column == 2)
			label.setHorizontalAlignment(SwingConstants.LEFT);
		else label.setHorizontalAlignment(SwingConstants.RIGHT);
		// Expects a SortedTableModel wrapping an EventTableModel; both the row and the column are
		// mapped to model indexes before the text is looked up.
		final SortedTableModel sorter = (SortedTableModel)table.getModel();
		final EventTableModel model = (EventTableModel)sorter .getModel();
		label.setToolTipText(model.getCellText(sorter .convertRowIndex(row), table.convertColumnIndexToModel(column))); 
		return label;
	}
}
