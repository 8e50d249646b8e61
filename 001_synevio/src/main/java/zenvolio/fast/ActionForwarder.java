/*
 * Listener that sends every action event it receives to the onCancel handler of the
 * SignalPickerDialog given at construction.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
	final SignalPickerDialog target;

	ActionForwarder(final SignalPickerDialog aTarget)
	{
		target = aTarget;
		return;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		target.onCancel(e);
		return;
	}
}
