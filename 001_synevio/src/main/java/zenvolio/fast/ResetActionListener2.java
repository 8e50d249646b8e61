/*
 * Clears the owner's active flag before forwarding the event to the owner's listener, so that
 * listener already sees the owner as inactive.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener2 implements ActionListener {

	final ResetTarget owner;

	ResetActionListener2(ResetTarget owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.active = false;
		owner.listener.actionPerformed(e);
	}
}
