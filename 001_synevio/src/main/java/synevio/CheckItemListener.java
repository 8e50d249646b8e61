/*
 * Each state change of the toggle check box refreshes its owner's font controls only.
 */
package synevio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckItemListener implements ItemListener {
	final ToggleCheckBox2 box;

	CheckItemListener(ToggleCheckBox2 box) {
		this.box = box;
	}

	public void itemStateChanged(ItemEvent e) {
		ToggleCheckBox2.getOwner(box).updateFontControls();
	}
}
