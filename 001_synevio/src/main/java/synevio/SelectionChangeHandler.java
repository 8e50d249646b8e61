/*
 * When the account selection changes, clears the shared text field, rebuilds the owner's selected
 * accounts and asks the owner to refresh.
 */
package synevio;

import java.util.Set;

class SelectionChangeHandler extends AccountSelector2 {
	final ActionOwner owner;

	SelectionChangeHandler(ActionOwner owner, Set accounts) {
		super(accounts);
		this.owner = owner;
	}

	public void onAccountsChanged(Set<String> oldAccounts, Set<String> newAccounts) {
		ActionOwner.textField.setText("");
		owner.selectedAccounts.clear();
		// If the new set contains the marker value, the full collectAccounts() result is used
		// instead. Otherwise the new set is copied as given.
		if (!newAccounts.contains(marker)) {
			owner.selectedAccounts.addAll(newAccounts);
		} else {
			owner.selectedAccounts.addAll(collectAccounts());
		}
		owner.refresh();
	}

	private static final String marker = decode("");

	// Strings are stored XOR-masked with a repeating five-value sequence.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 82;
				break;
			case 1:
				mask = 78;
				break;
			case 2:
				mask = 106;
				break;
			case 3:
				mask = 89;
				break;
			default:
				mask = 32;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
