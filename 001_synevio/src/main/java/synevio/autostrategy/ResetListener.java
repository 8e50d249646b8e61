/*
 * Clears the current entry's preferLatest flag and then refreshes the controller, so the refresh
 * sees the cleared flag.
 */
package synevio.autostrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener{

	final AutoStrategyController controller;

	ResetListener(AutoStrategyController controller) {
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent arg0) {
		controller.currentEntry.preferLatest = false;
		controller.refresh();
	}
}
