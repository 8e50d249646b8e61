/*
 * Hides the button bar and passes the event to the settings dialog. It then applies the settings
 * with the check box state inverted and resets the controller's changed and closed flags.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {
	final ButtonBarPanel owner;
	SettingsActionListener(ButtonBarPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent arg0) {
		owner.setVisible(false);
		SettingsDialog.handleAction(owner.controller, arg0);
		owner.controller.applySettings(!owner.controller.checkBox.isSelected(), true);
		owner.controller.changed = false;
		owner.controller.closed = false;
	}
}
