/*
 * Opens the stored popup menu on the stored button with the popup's top-left corner at the
 * button's centre. For example, on an 80x24 button the popup appears at (40, 12).
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

class PopupShowListener implements ActionListener {
	final PopupDemo owner;
	private final JPopupMenu popupMenu;
	private final JButton runner;

	PopupShowListener(PopupDemo popupDemo, JPopupMenu popupMenu, JButton runner) {
		owner = popupDemo;
		this.popupMenu = popupMenu;
		this.runner = runner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		popupMenu.show(runner, runner.getWidth() / 2, runner.getHeight() / 2);
	}
}
