/*
 * Whenever the linked check box is selected or deselected, the owner refreshes its signature
 * controls.
 */
package synevio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LinkedCheckBoxListener implements ItemListener {
	final LinkedCheckBox box;

	LinkedCheckBoxListener(LinkedCheckBox box) {
		this.box = box;
	}

	public void itemStateChanged(ItemEvent e) {
		LinkedCheckBox.getOwner(box).updateSignatureControls();
	}
}
