/*
 * Combo UI that supplies a DateTimePopup as the popup; the cast in createPopup needs the installed
 * combo to be a DateComboBox.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.BasicComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class WindowsSelectComboUI extends BasicComboBoxUI
{
	WindowsSelectComboUI(DateComboBox inst)
	{
		owner = inst;
	}

	protected ComboPopup createPopup()
	{
		return new DateTimePopup(owner, (DateComboBox)comboBox);
	}
	
	final DateComboBox owner;
}
