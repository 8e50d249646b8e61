/*
 * Renders table header cells centred. The highlighted column gets a lowered bevel border and the
 * other columns the look-and-feel header border. It also tracks the sort state of the highlighted
 * column.
 */
package zenvolio.gui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;

/** The header renderer of a sortable table: the highlighted column is drawn lowered; clicking it again turns its order (2 ascending, 1 descending). */
@SuppressWarnings("serial")
public class ColumnHighlight extends DefaultTableCellRenderer implements ColumnHighlighter {
	protected int highlightedColumn = -1;
	protected int sortState;

	public ColumnHighlight() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void setHighlightedColumn(int column) {
		// Example: picking column 3 while column 1 is highlighted gives state 2, picking 3 again
		// gives 1, and picking it a third time gives 2. A negative column clears the highlight and
		// keeps sortState.
		if (column >= 0)
			sortState = column == highlightedColumn && sortState == 2 ? 1 : 2;
		highlightedColumn = column;
	}

	public int getSortState(int column) {
		// Every column except the highlighted one reports 0.
		return column == highlightedColumn ? sortState : 0;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Passes false for selection and focus, so header cells never take the selected or focused
		// look.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setBorder(column == highlightedColumn ? BorderFactory.createBevelBorder(BevelBorder.LOWERED)
				: UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
