/*
 * Reacts to check box toggles on a FanLinesSettingsPanel, using the panel's row-indexed
 * checkBoxes, valueFields and valueStrings arrays so that each row's value can be hidden and later
 * brought back.
 */
package zenvolio.fast;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckFieldListener implements ItemListener {

	final FanLinesSettingsPanel owner;

	CheckFieldListener(FanLinesSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		boolean show_severity = ParamsInd.sEnabled;

		outer_loop: for (int i = 0; show_severity || i < owner.rowCount; i++) {

			// The event source is matched against each row's check box by identity; with
			// ParamsInd.sEnabled false the loop breaks at the first match, so only that one row's
			// field changes.
			if (show_severity || owner.checkBoxes[i] == e.getSource()) {

				boolean tick = show_severity
						|| e.getStateChange() == ItemEvent.SELECTED;

				if (!tick) {
					// unchecked: remember the value and clear the field
					owner.valueStrings[i] = owner.valueFields[i].getText();

					owner.valueFields[i].setText("");
				} else if (show_severity || owner.valueFields[i].getText().length() == 0) {
					// checked again: restore the remembered value into an empty field
					owner.valueFields[i].setText(owner.valueStrings[i]);
				}

				if (!show_severity) {
					break outer_loop;
				}
			}
		}
	}
}
