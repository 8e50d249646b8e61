package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Clears the search field and puts the focus there, to type the symbol to add.
class ResetFocusListener implements ActionListener {
	final TradeWindow owner;

	ResetFocusListener(TradeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.searchField.setText("");
		owner.searchField.requestFocusInWindow();
	}
}
