/*
 * ActionListener adapter that passes each event unchanged to the actionPerformed method of the
 * ActionTarget given at construction.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener
{
	final ActionTarget target;

	ActionRelay(final ActionTarget aTarget)
	{
		target = aTarget;
		return;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		target.actionPerformed(e);
		return;
	}
}
