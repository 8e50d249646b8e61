/*
 * Button bound to the UI delegate given at construction; setUI does nothing, so later calls leave
 * that delegate in place.
 */
package ui;

import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

public class UiBoundButton extends JButton {
	ButtonUI uiDelegate;

	public UiBoundButton(ButtonUI ui) {
		this.ui = ui;
		this.uiDelegate = ui;
		ui.installUI(this);
	}

	/**
	 * do not use this
	 */
	public void setUI(ButtonUI ui) {

	}

}
