/*
 * Action listener that calls owner.loadAsync(true) on every action, ignoring the event.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
	final StrategyDialog owner;

	ToggleActionListener(StrategyDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.loadAsync(true);
	}

}
