/*
 * Metal combo box look whose drop-down is a TreeComboPopup instead of the usual list popup.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

class CustomComboBoxUI4 extends MetalComboBoxUI {
	final TreeComboBox owner;

	CustomComboBoxUI4(TreeComboBox ownerArg) {
		owner = ownerArg;
	}

	protected ComboPopup createPopup() {
		// comboBox is the inherited field naming the combo box this UI is installed on.
		return new TreeComboPopup(comboBox);
	}
}
