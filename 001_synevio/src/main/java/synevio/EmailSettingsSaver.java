/*
 * Copies the email settings from the control panel into the application context and saves it, then
 * pushes changes to the client. The addresses go to the client only when savedEmailOne is set,
 * followed by a power level update; the fills notification settings go only when the panel is
 * marked dirty.
 */
package synevio;

import synevio.types.trading.strategy.Strategies;

import java.util.HashSet;
import java.util.Set;

import zenvolio.fast.AppContext2;

class EmailSettingsSaver implements Runnable {
	final ControlPanel dialog;

	EmailSettingsSaver(ControlPanel dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		AppContext2.getInstance().signatureAddressEnabled = this.dialog.enableSignature.isSelected();
		Object obj = this.dialog.signatureEditor.getEditor().getItem();
		if (obj != null) {
			AppContext2.getInstance().signatureAddress = (String) obj;
		}
		String t1 = this.dialog.emailOneField.getText();
		String t2 = this.dialog.emailTwoField.getText();
		AppContext2.getInstance().generalInfo.setEmailAddress1(t1);
		AppContext2.getInstance().generalInfo.setEmailAddress2(t2);
		AppContext2.getInstance().save();
		if (this.dialog.savedEmailOne) {
			Lorritix.client.changeEmail(t1, t2);
			Strategies.updatePowerLevel(Lorritix.client);
		}
		if (this.dialog.dirty) {
			Set<String> flist = new HashSet();
			// The comma-separated account list becomes a set, so repeated names collapse to one
			// entry.
			String[] parts = AppContext2.getInstance().signatureAccounts.split(",");
			int count = parts.length;
			for (int i = 0; i < count; i++) {
				flist.add(parts[i]);
			}
			Lorritix.client.changeEmailFillsNotifcation(AppContext2.getInstance().signatureAddressEnabled, AppContext2.getInstance().signatureAddress, flist);
		}
	}
}
