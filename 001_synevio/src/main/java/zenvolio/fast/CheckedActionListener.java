/*
 * Action listener that opens the action target only after agreement acceptance is confirmed.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.AgreementDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the action target once the agreement has been accepted
 *
 */
public class CheckedActionListener implements ActionListener {

	final AppConfig owner;

	public CheckedActionListener(AppConfig actionController) {
		owner = actionController;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The || short-circuits, so an agreement dialog is built only when acceptance isn't
		// already recorded.
		if (AppContext2.getInstance().isAgreementAccepted() || new AgreementDialog().accepted) {
			ActionTarget.show(null);
		}
	}

}
