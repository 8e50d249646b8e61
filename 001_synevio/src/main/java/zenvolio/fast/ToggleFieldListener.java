package zenvolio.fast;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;

/**
 * When the checkboxes are toggled, clear or restore their associated text fields
 *
 */
class ToggleFieldListener implements ItemListener {

	final RetracementSettingsPanel owner;

	ToggleFieldListener(RetracementSettingsPanel retracementSettingsPanel) {
		owner = retracementSettingsPanel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// determine row number associated with this event
		int rowNumber = 0;
		boolean found = false;
		while (!found) {
			if (rowNumber < owner.rowCount) {
				if (owner.enableBoxes[rowNumber] == e.getSource()) {
					found = true;
				} else {
					++rowNumber;
				}
			} else {
				break;
			}
		}
		if (rowNumber >= owner.rowCount) {
			return;
		} // shouldn't happen
		boolean enable = e.getStateChange() == ItemEvent.SELECTED;

		if (!enable) {
			// save its value & clear field
			owner.valueTexts[rowNumber] = owner.valueFields[rowNumber].getText();
			owner.valueFields[rowNumber].setText("");
		}
		if (enable && owner.valueFields[rowNumber].getText().length() == 0) {
			// restore its value
			JTextField field = owner.valueFields[rowNumber];
			field.setText(owner.valueTexts[rowNumber]);
		}
	}
}
