/*
 * Each state change of the toggle check box refreshes its owner's font controls, then its sound
 * controls.
 */
package synevio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListener implements ItemListener {
	final ToggleCheckBox box;

	CheckBoxListener(ToggleCheckBox box) {
		this.box = box;
	}

	public void itemStateChanged(ItemEvent e) {
		ToggleCheckBox.getOwner(box).updateFontControls();
		ToggleCheckBox.getOwner(box).updateSoundControls();
	}
}
