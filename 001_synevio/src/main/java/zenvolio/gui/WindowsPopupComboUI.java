package zenvolio.gui;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class WindowsPopupComboUI extends WindowsComboBoxUI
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
