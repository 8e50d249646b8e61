package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The arrow beside an alert's symbol: opens the symbol finder, which writes the chosen symbol into the field. */
class OptionActionListener implements ActionListener {
	final RoundedButton button;
	private final SymbolLabel target;

	OptionActionListener(RoundedButton button, SymbolLabel target) {
		this.button = button;
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		OptionChainFrame.open(RoundedButton.getHost(button), target);
	}
}
