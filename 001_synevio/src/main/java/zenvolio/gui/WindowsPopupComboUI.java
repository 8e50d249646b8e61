/*
 * Basic combo UI whose popup is a CustomComboPopup tied to the owning CustomComboBox;
 * BasicComboBoxUI calls createPopup while installing.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.BasicComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class WindowsPopupComboUI extends BasicComboBoxUI
{
	WindowsPopupComboUI(CustomComboBox inst)
	{
		owner = inst;
	}

	protected ComboPopup createPopup()
	{
		return new CustomComboPopup(owner, comboBox);
	}
	
	final CustomComboBox owner;
}
