/*
 * Forwards every action event to the static ActionHost.handleAction, passing the stored owner; the
 * event itself is not inspected.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener3 implements ActionListener {
	 final ActionHost owner;

	OwnerActionListener3(ActionHost owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ActionHost.handleAction(owner);
	}

}
