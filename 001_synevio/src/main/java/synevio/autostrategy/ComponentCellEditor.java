package synevio.autostrategy;

import synevio.SymbolInputPanel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor which edits through a SymbolInputPanel.
 */
public class ComponentCellEditor implements TableCellEditor, ItemListener
{
	private EventListenerList listeners;	// to listen for events
	private ChangeEvent changeEvent;		// for broadcasting state changes
	private boolean editable;				// if cell is editable
	private SymbolInputPanel editorComponent; // to present and edit the underlying data
	
	public ComponentCellEditor(SymbolInputPanel editorComponent, boolean editable)
	{
		this.editorComponent = editorComponent;
		this.editable = editable;
		listeners = new EventListenerList();
		changeEvent = new ChangeEvent(this);
	}

	/**
	 * Returns the editor component, loaded with the cell's value when it is a String.
	 * 
	 * @param table the {@link JTable} being edited
	 * @param object the value of the current cell
	 * @param isSelected if it is selected
	 * @param row row index
	 * @param column column index
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object object,
			boolean isSelected, int row, int column) 
	{
		if (object instanceof String)
		{
			editorComponent.textField.setSymbolText ((String) object);
		}
		return (editorComponent);
	}

	@Override
	public Object getCellEditorValue() 
	{
		return (editorComponent.normalizeInput());
	}

	protected void notifyStopped ()
	{
		Object[] values = this.listeners.getListenerList();
		// loop through the listeners; they're in (class, listener) pairs
		for (int i=values.length-2; i >= 0; i-=2)
		{
			((CellEditorListener) values[i+1]).editingStopped(this.changeEvent);
		}
	}
	
	protected void notifyCanceled ()
	{
		Object[] values = this.listeners.getListenerList();
		// loop through the listeners; they're in (class, listener) pairs
		for (int i=values.length-2; i >= 0; i-=2)
		{
			((CellEditorListener) values[i+1]).editingCanceled(this.changeEvent);
		}
	}
	
	/**
	 * Editable only when enabled; mouse events need at least one click.
	 */
	@Override
	public boolean isCellEditable(EventObject event) 
	{
		if (!this.editable)
			return false;
		if (event instanceof MouseEvent)
			return ((MouseEvent)event).getClickCount() >= 1;
		// any other event
		return true;
	}
	
	@Override
	public boolean shouldSelectCell(EventObject event) 
	{
		return (true);
	}

	@Override
	public boolean stopCellEditing() 
	{
		this.notifyStopped();
		return (true);
	}

	@Override
	public void cancelCellEditing() 
	{
		this.notifyCanceled ();
	}

	@Override
	public void itemStateChanged(ItemEvent event) 
	{
		stopCellEditing();
	}
	
	@Override
	public void addCellEditorListener(CellEditorListener event) 
	{
		this.listeners.add(CellEditorListener.class, event);
	}
	
	@Override
	public void removeCellEditorListener(CellEditorListener event) 
	{
		this.listeners.remove(CellEditorListener.class, event);
	}	
}
