/*
 * Calls reload on the owning AutoStrategyController for every action event, ignoring the event's
 * command and source.
 */
package synevio.autostrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	final AutoStrategyController owner;
	
	RefreshListener(AutoStrategyController ownerObject) {
		owner = ownerObject;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.reload();
	}
}
