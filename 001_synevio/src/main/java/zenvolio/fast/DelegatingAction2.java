/*
 * Swing action that hands each event to onOk of the target window; target must be assigned before
 * the action fires.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction2 extends AbstractAction
{
	private static final long	serialVersionUID	= 1L;

	PackedWindow target;

	@Override
	public void actionPerformed(ActionEvent e)
	{
		target.onOk(e);
	}
}
