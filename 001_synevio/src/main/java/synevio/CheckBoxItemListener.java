/*
 * Any change of the owner check box's state makes the box's owner refresh its signature controls.
 */
package synevio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxItemListener implements ItemListener {
	final OwnerCheckBox box;

	CheckBoxItemListener(OwnerCheckBox box) {
		this.box = box;
	}

	public void itemStateChanged(ItemEvent e) {
		OwnerCheckBox.getOwner(box).updateSignatureControls();
	}
}
