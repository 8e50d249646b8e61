/*
 * Fetches the trader's account numbers off the event thread, then in done fills the options
 * panel's editor with them and the saved account names.
 */
package synevio;

import synevio.types.account.UserAndGroup;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingWorker;

import zenvolio.fast.AppContext2;

/** Fills the options dialog's account list with the trader's accounts, the saved ones ticked. */
class SignatureAccountsLoader extends SwingWorker<List<UserAndGroup>, Void> {
	final ControlPanel owner;

	SignatureAccountsLoader(ControlPanel owner) {
		this.owner = owner;
	}

	@Override
	protected List<UserAndGroup> doInBackground() throws Exception {
		return Lorritix.client.getAccountNumbers(Lorritix.client.getTrader(), false);
	}

	@Override
	protected void done() {
		try {
			// The saved accounts are one comma-separated string, and a LinkedHashSet keeps their
			// order and drops duplicates, e.g. "A,B,A" gives A, B. get rethrows a failed fetch,
			// which is reported.
			Set<String> saved = new LinkedHashSet<String>(
					Arrays.asList(AppContext2.getInstance().signatureAccounts.split(",")));
			owner.signaturePanelEditor.populate(get(), saved);
		} catch (Exception e) {
			Lorritix.reportError(e);
		}
	}
}
