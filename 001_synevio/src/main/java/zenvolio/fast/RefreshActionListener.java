/*
 * Action listener that calls refresh on the AppConfig it was built with whenever an action fires,
 * ignoring the event's details.
 */
package zenvolio.fast;

import synevio.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	final AppConfig owner;
	
	RefreshActionListener(AppConfig owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refresh();
	}

}
