/*
 * Edits a price cell in a strategy table through a spinner whose formatted text field holds the
 * value. When editing starts, the spinner model is bound to the security definition of the row and
 * starts listening for changes. Each spinner change is copied into the field and ends editing,
 * unless a spinner button is still held down. Actions, item changes and stopCellEditing all commit
 * the field, push its value back to the spinner and notify listeners.
 */
package synevio.autostrategy;

import synevio.ListenableCellEditor;
import synevio.types.SecurityDefinitions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

public class StrategyCellEditor extends ListenableCellEditor implements TableCellEditor, ChangeListener, 
ActionListener, ItemListener, FocusListener {
	SpinnerCellRenderer editorComponent;
	JFormattedTextField formattedField;
	StrategyTable table;
	private static final String strings = "".intern();
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Looks up the column by its localized identifier; the row's string in that column is
		// decoded into a security definition for the spinner model.
		int colIndex = this.table.getColumnModel().getColumnIndex(StrategyTable.localize(strings));
		String k = (String)((StrategyTableModel)table.getModel()).getValueAt(row, colIndex);
		PriceSpinnerModel model = (PriceSpinnerModel)editorComponent.getModel();
		model.setSecurityDefinition2(SecurityDefinitions.getDefinitionByEncoded(k));

		// let the text field take focus while the cell is being edited
		formattedField.setFocusable(true);
		FormulaToolbar inputVerifier = new FormulaToolbar(model);
		formattedField.setInputVerifier(inputVerifier);
		model.addChangeListener(this);

		return editorComponent;
	}

	@Override
	public Object getCellEditorValue() {
		// Returns the field's last committed value; typed text is left out until commitEdit runs.
		return formattedField.getValue();
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}
	
	@Override
	public boolean stopCellEditing() {
		try {
			formattedField.commitEdit();
			editorComponent.setValue(formattedField.getValue());
			// Undo the focusability granted when editing started, then notify listeners.
			formattedField.setFocusable(false);
			this.fireEditingStopped();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
	@Override
	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		try {
			// Copy the spinner value into the field and commit it, so getCellEditorValue returns
			// the spun value.
			formattedField.setValue(editorComponent.getValue());
			formattedField.commitEdit();
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		// keep editing while one of the spinner's buttons is held down
		for (int i = 0; i < editorComponent.getComponentCount(); i++) {
			Component c = editorComponent.getComponent(i);
			if (c instanceof JButton && ((JButton)c).getModel().isPressed())
				return;
		}
		stopCellEditing();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		stopCellEditing();
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		stopCellEditing();
	}
	@Override
	public void focusGained(FocusEvent e) {
	}
	@Override
	public void focusLost(FocusEvent e) {
	}

}
