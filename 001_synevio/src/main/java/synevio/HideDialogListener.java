/*
 * Hides the parameters list dialog on any action without disposing it, so the dialog can be shown
 * again.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {
	final ParamsListDialog dialog;

	HideDialogListener(ParamsListDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent arg0) {
		this.dialog.setVisible(false);
	}
}
