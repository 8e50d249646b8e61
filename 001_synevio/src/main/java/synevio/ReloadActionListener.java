package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The alert window's reload button: shows all alerts and events again from the server. */
class ReloadActionListener implements ActionListener {
	final AlertWindow owner;

	ReloadActionListener(AlertWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.reloadAlerts();
	}
}
