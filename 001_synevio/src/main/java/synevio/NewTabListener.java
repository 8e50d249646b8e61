package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Adds an empty tab to the quote board and marks it for renaming.
class NewTabListener implements ActionListener {
	final TradeWindow owner;

	NewTabListener(TradeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.addTab("", false);
	}
}
