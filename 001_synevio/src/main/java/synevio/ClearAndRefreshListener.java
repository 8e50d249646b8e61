/*
 * On each item state change, empties the selector's selectedAccountNames before asking it to
 * refresh, so the refresh starts from an empty set.
 */
package synevio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClearAndRefreshListener implements ItemListener {
	final AccountComboBox selector;

	ClearAndRefreshListener(AccountComboBox selector) {
		this.selector = selector;
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
		selector.selectedAccountNames.clear();
		selector.refreshSelection();
	}
}
