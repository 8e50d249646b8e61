package zenvolio.gui;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class CustomMotifComboUI extends MotifComboBoxUI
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
