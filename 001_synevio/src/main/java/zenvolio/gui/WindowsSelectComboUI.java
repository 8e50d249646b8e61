package zenvolio.gui;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class WindowsSelectComboUI extends WindowsComboBoxUI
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
