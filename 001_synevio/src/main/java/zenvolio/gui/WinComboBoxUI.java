package zenvolio.gui;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class WinComboBoxUI extends WindowsComboBoxUI
{

	protected ComboPopup createPopup()
	{
		return new TreeComboPopup(this.comboBox);
	}
}
