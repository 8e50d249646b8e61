/*
 * Fetches the trader's account list on a worker thread through the client, then refills the
 * dialog's name combo box on the event thread. It keeps the earlier selection where that name is
 * still listed, re-enables the action button and updates the status label. The allAccounts flag
 * sets which accounts the client returns, and whether the label shows the fixed status text or is
 * cleared.
 */
package synevio;

import synevio.types.account.UserAndGroup;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingWorker;

class AccountLoader extends SwingWorker<List<UserAndGroup>, Void> {
	final StrategyDialog dialog;
	private final boolean allAccounts;
	List<UserAndGroup> accounts;

	AccountLoader(StrategyDialog dialog, boolean allAccounts) {
		this.dialog = dialog;
		this.allAccounts = allAccounts;
	}
    
    private final static String statusText = decode("");

	// Decodes an XOR-obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected List<UserAndGroup> doInBackground() throws Exception {
		// Runs off the event thread, so only the client call happens here; all Swing work waits
		// for done().
		return Lorritix.client.getAccountNumbers(Lorritix.client.getTrader(), this.allAccounts);
	}

	@Override
	protected void done() {
		try {
			this.accounts = (List) get();
		} catch (Exception e) {
		}
		// The selection is read before removeAllItems, because clearing the box loses it;
		// setSelectedItem later restores it when that name is still among the items.
		String selectedName = (String) StrategyDialog.getNameBox(this.dialog).getSelectedItem();
		StrategyDialog.getNameBox(this.dialog).removeAllItems();
		Iterator iterator = this.accounts.iterator();
		while (iterator.hasNext()) {
			StrategyDialog.getNameBox(this.dialog).addItem(((UserAndGroup) iterator.next()).account);
		}
		StrategyDialog.getActionButton(this.dialog).setEnabled(true);
		if (selectedName != null) {
			StrategyDialog.getNameBox(this.dialog).setSelectedItem(selectedName);
		}
		StrategyDialog.getStatusLabel(this.dialog).setText(this.allAccounts ? statusText : "");
		AppConfig.mainFrame.refresh();
	}
}
