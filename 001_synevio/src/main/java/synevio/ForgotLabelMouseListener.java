/*
 * A click on the login panel's label opens the dialog of the panel's controller.
 */
package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ForgotLabelMouseListener extends MouseAdapter {
	final LoginPanel owner;

	ForgotLabelMouseListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.controller.showDialog();
	}
}
