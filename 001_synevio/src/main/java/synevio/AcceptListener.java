package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import zenvolio.fast.AppContext2;

/**
 * The agreement dialog's OK: the user accepts the agreement, which is saved with the settings.
 */
class AcceptListener implements ActionListener {
	final AgreementDialog dialog;
	private final JButton okButton;
	private final JButton cancelButton;

	AcceptListener(AgreementDialog dialog, JButton okButton, JButton cancelButton) {
		this.dialog = dialog;
		this.okButton = okButton;
		this.cancelButton = cancelButton;
	}

	public void actionPerformed(ActionEvent e) {
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		dialog.accepted = true;
		AppContext2.getInstance().setAgreementAccepted(true);
		dialog.setVisible(false);
		dialog.dispose();
	}
}
