/*
 * Basic combo UI that gives a TreeComboBox a TreeComboPopup in place of the default list popup.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.BasicComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class CustomMotifComboUI extends BasicComboBoxUI
{
	CustomMotifComboUI(TreeComboBox inst)
	{
		owner = inst;
	}

	protected ComboPopup createPopup()
	{
		return new TreeComboPopup(comboBox);
	}
	
	final TreeComboBox owner;
}
