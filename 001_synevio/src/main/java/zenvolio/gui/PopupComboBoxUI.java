package zenvolio.gui;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class PopupComboBoxUI extends MotifComboBoxUI {
	final ListenerList owner;
	
	PopupComboBoxUI(ListenerList owner) {
		super();
		this.owner = owner;
	}
	
	protected ComboPopup createPopup() {
		return new CustomComboPopup(owner, comboBox);
	}
}
