/*
 * Forwards every action event to its owning StrategyView's cancel method and ignores the event's
 * details.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener implements ActionListener {
	final StrategyView owner;

	ControllerActionListener(StrategyView owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.cancel();
	}
}
