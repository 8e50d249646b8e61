/*
 * On any action from its source, calls wakeUp on the owning MainFrame2; the listener keeps no
 * other state.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordSubmitListener implements ActionListener {
	final MainFrame2 owner;

	PasswordSubmitListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.wakeUp();
	}
}
