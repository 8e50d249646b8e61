/*
 * Action listener that, on any action event, has its ControlPanel play the locale sound for the
 * panel's fontSizeCombo.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandler2 implements ActionListener {
	final ControlPanel owner;
	
	ClickHandler2(final ControlPanel controlPanel) { // Принимаем внешние параметры
		owner = controlPanel;
	}
	
	public void actionPerformed(final ActionEvent e) {
		owner.playLocaleSound(owner.fontSizeCombo);
	}
	
}
