package synevio.autostrategy;

import synevio.ListenableCellEditor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Fires events when the status of the editing control changes.
 */
public class TableCellEditorBase extends ListenableCellEditor implements TableCellEditor {
	/**
	 * The controller used as the editor component.
	 */
	protected AutoStrategyController owner;
	private EventListenerList listeners4;
	private ChangeEvent changeEvent;
	protected int editingRow;
	protected int editingColumn;

	/**
	 * Constructs a new <code>TableCellEditorBase</code> instance with the given owner.
	 * 
	 * @param owner The owner of this TableCellEditorBase.
	 */
	public TableCellEditorBase(AutoStrategyController owner) {
		this.owner = owner;
		listeners4 = new EventListenerList();
		changeEvent = new ChangeEvent(this);
	}

	/**
	 * Returns the cell editor value. Does nothing.
	 * 
	 * @return An empty string.
	 */
	@Override
	public Object getCellEditorValue() {
		return "";
	}

	/**
	 * Loads the edited entry into the owner and returns the owner as the editor component.
	 * 
	 * @param table The table.
	 * @param value The value within the cell.
	 * @param isSelected Whether or not the cell is selected.
	 * @param row The row of the cell.
	 * @param column The column of the cell.
	 * @return The owner.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		editingRow = row;
		editingColumn = column;
		StrategyEntry e = (StrategyEntry)value;
		owner.getSettings().exchSym = e.key;
		owner.currentEntry = e;
		owner.updateView();
		return owner;
	}

	@Override
	protected void fireEditingStopped() {
		Object[] list = listeners4.getListenerList();
		for (int i = 0; i < list.length; i++) {
			if (list[i] == CellEditorListener.class) {
				((CellEditorListener)list[i + 1]).editingStopped(changeEvent);
			}
		}
	}

	@Override
	protected void fireEditingCanceled() {
		Object[] list = listeners4.getListenerList();
		for (int i = 0; i < list.length; i++) {
			if (list[i] == CellEditorListener.class) {
				((CellEditorListener)list[i + 1]).editingCanceled(changeEvent);
			}
		}
	}

	/**
	 * Returns true, indicating that a cell may be edited in the table.
	 * 
	 * @return True.
	 */
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	/**
	 * Returns true, indicating that a cell's specific contents may be selected when clicked.
	 * 
	 * @return True.
	 */
	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	/**
	 * Sets editing row and column both to -1 and propagates the editingStopped event.
	 */
	@Override
	public boolean stopCellEditing() {
		editingRow = editingColumn = -1;
		fireEditingStopped();
		return true;
	}

	/**
	 * Sets editing row and column both to -1 and propagates the editingCanceled event.
	 */
	@Override
	public void cancelCellEditing() {
		editingRow = editingColumn = -1;
		fireEditingCanceled();
	}

	/**
	 * Adds the specified CellEditorListener to the list to receive events from this editor.
	 * 
	 * @param l The CellEditorListener to add.
	 */
	@Override
	public void addCellEditorListener(CellEditorListener l) {
		listeners4.add(CellEditorListener.class, l);
	}

	/**
	 * Un-registers a CellEditorListener.
	 * 
	 * @param l A CellEditorListener to remove.
	 */
	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		listeners4.remove(CellEditorListener.class, l);
	}

}
