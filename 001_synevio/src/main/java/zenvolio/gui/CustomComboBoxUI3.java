/*
 * Metal combo box UI whose popup is a DateTimePopup built from the stored owner box and the combo
 * this UI is installed on.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

class CustomComboBoxUI3 extends MetalComboBoxUI {

	final DateComboBox owner;

	CustomComboBoxUI3(DateComboBox ownerBox) {
		owner = ownerBox;
	}

	@Override
	protected ComboPopup createPopup() {
		return new DateTimePopup(owner, (DateComboBox) comboBox);
	}
}
