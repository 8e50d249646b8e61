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
		DragHandler handler;
		boolean preferLatest;
		if (owner.dragHandler.preferLatest
				|| owner.dragHandler.loadStrategy(Boolean.valueOf(true)) != null) {
			handler = owner.dragHandler;
			preferLatest = owner.dragHandler.preferLatest;
			boolean preferLatest2 = preferLatest ? false : true;
			handler.preferLatest = preferLatest2;
			owner.refresh();
		} else {
			if (owner.isBusy())
				return;
			owner.dragHandler.preferLatest = false;
			owner.refresh();
		}
	}
}
