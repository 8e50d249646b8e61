package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the agreement dialog when the action fires.
 */
class HideDialogListener2 implements ActionListener {
	final AgreementDialog dialog;

	HideDialogListener2(AgreementDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
