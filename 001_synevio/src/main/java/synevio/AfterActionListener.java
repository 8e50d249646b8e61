package synevio;

import synevio.types.account.StatementDirection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes StatementDirection.AFTER to its owner when an action is performed.
 */
class AfterActionListener implements ActionListener {
	final ActionOwner owner;
	
	AfterActionListener(ActionOwner remover) {
		this.owner = remover;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.requestStatements(StatementDirection.AFTER);
	}
}
