/*
 * Forwards every action event to its owner as a request for statements in the BEFORE direction;
 * the event itself is not read.
 */
package synevio;

import synevio.types.account.StatementDirection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that requests the statements before the current ones.
 *
 */
class BeforeStatementListener implements ActionListener 
{
	final ActionOwner actionOwner;
	BeforeStatementListener(ActionOwner actionOwner) {
		this.actionOwner = actionOwner;
	}
	
	public void actionPerformed(ActionEvent e) {
		this.actionOwner.requestStatements(StatementDirection.BEFORE);
	}
}
