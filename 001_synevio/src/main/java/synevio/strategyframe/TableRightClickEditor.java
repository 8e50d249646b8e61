/*
 * On a right-button press over a StrategyTable2, starts editing the cell under the pointer, first
 * ending any edit in another cell.
 */
package synevio.strategyframe;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

class TableRightClickEditor extends MouseAdapter {
	final StrategyTable2 table;

	TableRightClickEditor(StrategyTable2 table) {
		this.table = table;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Button 3 is MouseEvent.BUTTON3, the right button.
		if (e.getButton() != 3)
			return;
		Point p = e.getPoint();
		if (p == null)
			return;
		int row = table.rowAtPoint(p);
		int col = table.columnAtPoint(p);
		// A press on the cell already being edited leaves that edit alone.
		if ((row == table.getEditingRow()) && (col == table.getEditingColumn()))
			return;
		if (table.isEditing()) {
			TableCellEditor cellEditor = table.getCellEditor();
			// If the editor refuses to stop, the edit is cancelled; if the table still reports
			// editing after that, nothing new starts.
			if (!cellEditor.stopCellEditing()) {
				cellEditor.cancelCellEditing();
			}
		}
		if (table.isEditing())
			return;
		// A row of -1 means the press fell outside every row.
		if (row == -1)
			return;
		if (!table.isCellEditable(row, col))
			return;
		table.editCellAt(row, col);
	}
}
