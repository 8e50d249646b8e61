/*
 * Combo box UI whose createPopup returns a TreeComboPopup for the combo box in place of the
 * default popup.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.ComboPopup;

import ui.CustomComboBoxUI;

class PopupComboBoxUI2 extends CustomComboBoxUI {
	final TreeComboBox	owner;
	
	PopupComboBoxUI2(TreeComboBox owner) {
		this.owner = owner;
	} 
	
	@Override protected ComboPopup createPopup(){
		return new TreeComboPopup(this.comboBox);
	}
}
