/*
 * Action listener that passes each action event unchanged to its owning StyledCell's forwardEvent
 * as a general AWT event.
 */
package synevio.guiBuilder;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingListener2 implements ActionListener
{

	final StyledCell owner;

	ForwardingListener2(StyledCell owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		this.owner.forwardEvent((AWTEvent) e);
	}
}
