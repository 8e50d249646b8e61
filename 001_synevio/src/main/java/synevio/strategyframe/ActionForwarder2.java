/*
 * Forwards each action event it receives, unchanged, to the onCancel method of the
 * StrategyEditFrame given at construction.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener {

	final StrategyEditFrame owner;

	ActionForwarder2(StrategyEditFrame _owner) {
		this.owner = _owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCancel(e);
	}
}
