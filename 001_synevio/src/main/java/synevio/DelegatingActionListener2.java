/*
 * Action listener that ignores the event itself and forwards every action to owner.handleAction
 * with no arguments.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {

	final ActionOwner owner;

	DelegatingActionListener2(ActionOwner owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleAction();
	}

}
