package synevio.strategyframe.renderers;

import synevio.AmountSpinner;
import synevio.ListenableCellEditor;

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
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

@SuppressWarnings("unused")
public class SpinnerCellEditor extends ListenableCellEditor implements TableCellEditor, ChangeListener, ActionListener, ItemListener, FocusListener {

	private static final long serialVersionUID = 1L;
	AmountSpinner spinner;
	JFormattedTextField editorField;

	public SpinnerCellEditor() {
	}

	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		SpinnerModel m = this.spinner.getModel();
		this.editorField.setFocusable(true);
		m.addChangeListener(this);
		return this.spinner;

	}

	/**
	 * Return the last value of the <code>editorField</code>
	 * 
	 */
	public Object getCellEditorValue() {

		return this.editorField.getValue();
	}
	
	

	/**
	 * Selecting the cell is always allowed.
	 * 
	 * @param e
	 *            the event.
	 * @return true.
	 */
	public boolean shouldSelectCell(EventObject e) {
		return true;
	}

	/**
	 * Notify all listeners that the user has stopped editing cell contents.
	 * 
	 * @return always true.
	 */
	public boolean stopCellEditing() {
		try {
			this.editorField.commitEdit();
			this.editorField.setFocusable(false);
			fireEditingStopped();
			return true;
		}

		catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}
	}

	/**
	 * Notify all listeners that the user has canceled cell contents.
	 */
	public void cancelCellEditing() {

		fireEditingCanceled();
	}

	public void stateChanged(ChangeEvent e) {
		
		try {
			Integer val = (Integer) this.spinner.getValue();
			this.editorField.setValue(val);
			this.editorField.commitEdit();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		int count = 0;
		while (count < this.spinner.getComponentCount()) {
			Component comp = this.spinner.getComponent(count);
			if (comp instanceof JButton) {
				final JButton button = (JButton) comp;
				if (button.getModel().isPressed()) {
					// don't commit the edit while a spinner button is pressed
					return;
				}
			}
			count++;
		}

		this.stopCellEditing();

		
	}

	public void actionPerformed(ActionEvent e) {
		this.stopCellEditing();
	}

	public void itemStateChanged(ItemEvent e) {
		this.stopCellEditing();
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}

}
