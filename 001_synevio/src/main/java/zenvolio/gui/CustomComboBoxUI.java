/*
 * Combo box UI whose popup is a DateTimePopup built from the stored owner and the rendered combo
 * box.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.ComboPopup;

class CustomComboBoxUI extends ui.CustomComboBoxUI
{
	final DateComboBox comboOwner;

	CustomComboBoxUI(DateComboBox comboOwner)
	{
		this.comboOwner = comboOwner;
	}

	@Override
	protected ComboPopup createPopup()
	{
		// The cast needs the installed combo box to be a DateComboBox; any other type throws
		// ClassCastException.
		return new DateTimePopup(this.comboOwner, (DateComboBox)this.comboBox);
	}
}
