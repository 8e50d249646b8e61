/*
 * Makes the account combo box editable exactly while the given check box is ticked, reading the
 * check box state on each item change.
 */
package synevio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class EditableToggleListener implements ItemListener {
	private JCheckBox toggle;
	private AccountComboBox editor;

	EditableToggleListener(JCheckBox toggle, AccountComboBox editor) {
		this.toggle = toggle;
		this.editor = editor;
	}

	public void itemStateChanged(ItemEvent arg0) {
		editor.setEditable(toggle.isSelected());
	}
}
