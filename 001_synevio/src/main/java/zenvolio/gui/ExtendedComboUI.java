/*
 * Custom combo UI whose popup is a CustomComboPopup bound to the owning CustomComboBox.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.ComboPopup;

import ui.CustomComboBoxUI;

class ExtendedComboUI extends CustomComboBoxUI
{
	ExtendedComboUI(CustomComboBox inst)
	{
		owner = inst;
	}

	@Override
	protected ComboPopup createPopup()
	{
		return new CustomComboPopup(owner, comboBox);
	}
	
	final CustomComboBox owner;
}
