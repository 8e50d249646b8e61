/*
 * Action listener that hands each action event to the owning SymbolEditor's forwardEvent as a
 * plain AWT event.
 */
package synevio.guiBuilder;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolForwardingListener implements ActionListener
{

	final SymbolEditor owner;

	SymbolForwardingListener(SymbolEditor owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		this.owner.forwardEvent((AWTEvent) e);
	}
}
