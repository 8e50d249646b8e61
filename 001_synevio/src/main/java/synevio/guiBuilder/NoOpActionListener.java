/*
 * Action listener created with an AccountView owner; its actionPerformed is empty, so actions it
 * receives have no effect.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener
{

	final AccountView owner;

	NoOpActionListener(AccountView owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
	}
}
