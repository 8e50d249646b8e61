/*
 * Basic combo box UI that replaces the default list popup with a TreeComboPopup over the same
 * combo box.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.BasicComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class WinComboBoxUI extends BasicComboBoxUI
{

	protected ComboPopup createPopup()
	{
		return new TreeComboPopup(this.comboBox);
	}
}
