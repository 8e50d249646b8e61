/*
 * Parses the action command as a Long id and passes it to selectStrategy; a non-numeric command
 * throws NumberFormatException.
 */
package synevio.autostrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdActionListener implements ActionListener {
	final AutoStrategyController owner;
	
	IdActionListener(AutoStrategyController ownerObject) {
		owner = ownerObject;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Long id = Long.valueOf(e.getActionCommand());
		owner.selectStrategy(id);
	}
}
