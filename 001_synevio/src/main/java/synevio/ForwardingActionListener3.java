/*
 * Calls the control panel's updateEmailControls on every action event, ignoring the event's
 * contents.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener3 implements ActionListener {
	final ControlPanel f;

	ForwardingActionListener3(ControlPanel f) {
		this.f = f;
	}

	public void actionPerformed(ActionEvent e)
	{
		f.updateEmailControls();
	}

}
