/*
 * On any action event it hears, the owner ControlPanel refreshes its font controls.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
	final ControlPanel owner;

	ToggleListener(ControlPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateFontControls();
	}
}
