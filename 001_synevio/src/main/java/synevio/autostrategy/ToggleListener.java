/*
 * Flips the current entry's preferLatest and refreshes when the flag is already set or
 * loadStrategy(true) returns a value; otherwise, unless the controller is busy, it clears the flag
 * and refreshes.
 */
package synevio.autostrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
	final AutoStrategyController owner;
	
	ToggleListener(AutoStrategyController autoStrategyController) {
		owner = autoStrategyController;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StrategyEntry handler;
		boolean preferLatest;
		// Short-circuit: loadStrategy is not called when preferLatest is already true.
		if (owner.currentEntry.preferLatest
				|| owner.currentEntry.loadStrategy(Boolean.valueOf(true)) != null) {
			handler = owner.currentEntry;
			preferLatest = owner.currentEntry.preferLatest;
			boolean preferLatest2 = preferLatest ? false : true;
			handler.preferLatest = preferLatest2;
			owner.refresh();
		} else {
			if (owner.isBusy())
				return;
			owner.currentEntry.preferLatest = false;
			owner.refresh();
		}
	}
}
