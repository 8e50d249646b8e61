/*
 * Action listener whose handler does nothing, so the events it receives have no effect.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener
{
	final AccountSelector2 owner;
	NoOpActionListener(AccountSelector2 baseAction) {
		this.owner = baseAction;
	}
	
	public void actionPerformed(ActionEvent p1) {
	}
}
