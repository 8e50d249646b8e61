/*
 * Runnable that, when the selector has a row, ends the current edit in the alert table's title
 * column, opens an editor at view column 6 of that row, then focuses the increment field.
 */
package synevio;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

class EditCellRunnable implements Runnable {
	
	final EditOwner owner;
	private final AlertEditor selector;

	EditCellRunnable(EditOwner editOwner, AlertEditor selector) {
		owner = editOwner;
		this.selector = selector;
	}

	@Override
	public void run() {
		int rowIndex = selector.indexInList();
		// Any index below zero leaves the table and focus untouched.
		if (rowIndex > -1) {
			TableColumn column = RepeatFireCheckBox.getOwner(EditOwner.getOwner(owner)).alertTable.getColumn(AlertWindow.windowTitle);
			TableCellEditor editor = column.getCellEditor();
			editor.stopCellEditing();
			RepeatFireCheckBox.getOwner(EditOwner.getOwner(owner)).alertTable.editCellAt(rowIndex, 6);
			selector.incrementField.requestFocus();
		}
	}

}
