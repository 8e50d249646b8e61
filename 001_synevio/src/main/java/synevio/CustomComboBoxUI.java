/*
 * Adapts the shared combo box UI: popups are built around the owning account combo box, property
 * changes go to a ColorPropertyListener, and getPopup exposes the protected popup field to other
 * classes.
 */
package synevio;

import java.beans.PropertyChangeListener;

import javax.swing.plaf.basic.ComboPopup;



class CustomComboBoxUI extends ui.CustomComboBoxUI
{
	final AccountComboBox comboOwner;

	CustomComboBoxUI(AccountComboBox comboOwner) {
		super();
		this.comboOwner = comboOwner;
	}

	@Override
	protected ComboPopup createPopup() {
		return new ComboBoxPopup(this.comboOwner, (AccountComboBox) this.comboBox);
	}

	@Override
	public PropertyChangeListener createPropertyChangeListener() {
		return new ColorPropertyListener(this);
	}

	static ComboPopup getPopup(CustomComboBoxUI box) {
		return box.popup;
	}
}
