/*
 * Acts as a TextCellEditor's delegate over a JComboBox, mapping the cell value to the combo's
 * selection; how it answers selection and stop requests depends on the shared
 * BoundedSpinnerModel.disabled flag.
 */
package synevio.strategyframe.renderers;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class ComboBoxEditorDelegate extends DefaultCellEditor.EditorDelegate {
	private static final long serialVersionUID = 1L;
	private JComboBox comboBox;
	TextCellEditor editor;

	public ComboBoxEditorDelegate(TextCellEditor editor, JComboBox comboBox) {

		// EditorDelegate is an inner class of DefaultCellEditor, so the qualified super call binds
		// this delegate to the given editor instance.
		editor.super();
		this.editor = editor;
		this.comboBox = comboBox;

	}

	/**
	 * Sets the value of the comboBox.
	 * 
	 * @param value
	 *            the new value of the comboBox
	 */
	public void setValue(Object value) {

		this.comboBox.setSelectedItem(value);
	}

	public Object getCellEditorValue() {

		return this.comboBox.getSelectedItem();
	}

	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	/**
	 * With disabled clear, every event selects the cell except a mouse drag; with disabled set,
	 * only mouse events do.
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		boolean disabled = BoundedSpinnerModel.disabled;
		boolean isMouseEvent = anEvent instanceof MouseEvent;
		if (!disabled) {
			if (isMouseEvent) {
				final MouseEvent e = (MouseEvent) anEvent;
				// a drag does not select the cell
				return e.getID() != MouseEvent.MOUSE_DRAGGED;
			}

			return true;
		}

		return isMouseEvent;
	}

	/**
	 * With disabled clear, an editable combo first commits its typed text through actionPerformed,
	 * then the superclass fires editing stopped; with disabled set, nothing is committed or fired
	 * and the result is just whether the combo is editable.
	 */
	public boolean stopCellEditing() {
		boolean disabled = BoundedSpinnerModel.disabled;
		JComboBox comboBox = (JComboBox) this.comboBox;
        boolean editable= comboBox.isEditable();
		if (!disabled) {
			if (editable) {
				// Commit edited value.
				comboBox.actionPerformed(new ActionEvent(this.editor, 0, ""));
			}

			return super.stopCellEditing();
		} else {
			return editable;
		}
	}
}
