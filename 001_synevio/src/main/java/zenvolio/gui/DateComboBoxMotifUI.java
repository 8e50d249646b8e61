/*
 * Motif delegate for DateComboBox that keeps basic combo behaviour but supplies a DateTimePopup
 * built from the owner and the installed combo box.
 */
package zenvolio.gui;

import javax.swing.plaf.basic.BasicComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class DateComboBoxMotifUI extends BasicComboBoxUI {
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
