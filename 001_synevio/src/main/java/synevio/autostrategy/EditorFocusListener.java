/*
 * Stops table cell editing once focus leaves the table. On each property change this listener
 * moves from the previous editor component to the table's current one. On focus loss it follows
 * focus to the opposite component while that stays inside the table; otherwise it drops the
 * component and stops the active editor.
 */
package synevio.autostrategy;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class EditorFocusListener extends FocusAdapter implements
		PropertyChangeListener {
	private JTable table;
	private Component editorComponent;
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (editorComponent != null) {
			editorComponent.removeFocusListener(this);
		}
		
		editorComponent = table.getEditorComponent();
		
		if (editorComponent != null) {
			editorComponent.addFocusListener(this);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (editorComponent == null) {
			return;
		}
		editorComponent.removeFocusListener(this);
		
		editorComponent = e.getOppositeComponent();
		
		// A null opposite component fails both tests and ends editing.
		if (editorComponent == table
				|| table.isAncestorOf(editorComponent)) {
			editorComponent.addFocusListener(this);
		}
		else {
			editorComponent = null;
			TableCellEditor editor = table.getCellEditor();
			
			if (editor != null) {
				editor.stopCellEditing();
			}
		}
	}
}
