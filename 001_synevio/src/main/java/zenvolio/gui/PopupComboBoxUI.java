/*
 * Basic combo delegate whose popup is a CustomComboPopup built from the ListenerList owner and the
 * installed combo box.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.BasicComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class PopupComboBoxUI extends BasicComboBoxUI {
	final ListenerList owner;
	
	PopupComboBoxUI(ListenerList owner) {
		super();
		this.owner = owner;
	}
	
	protected ComboPopup createPopup() {
		return new CustomComboPopup(owner, comboBox);
	}
}
