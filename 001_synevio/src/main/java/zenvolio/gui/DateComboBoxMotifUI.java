package zenvolio.gui;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class DateComboBoxMotifUI extends MotifComboBoxUI {
	private static final long serialVersionUID = 1L;
	final DateComboBox owner;
	
	DateComboBoxMotifUI(DateComboBox owner) {
		super();
		this.owner = owner;
	}

	protected ComboPopup createPopup() {
		return new DateTimePopup(owner, (DateComboBox) comboBox);
	}
}
