/*
 * Forwards every action event it receives to the StrategyView given at construction by calling
 * that view's showInfo method.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener {
	final StrategyView parent;
	
	ActionRelay(StrategyView view) {
		this.parent = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		parent.showInfo();
	}
}
