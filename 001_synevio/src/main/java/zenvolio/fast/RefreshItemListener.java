/*
 * ItemListener that, on every item state change, selection and deselection alike, asks its
 * ChaikinParamsPanel owner to rerun updateEnabledState.
 */
package zenvolio.fast;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RefreshItemListener implements ItemListener
{
	final ChaikinParamsPanel owner;
	RefreshItemListener( ChaikinParamsPanel owner )
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( ItemEvent e )
	{
		owner.updateEnabledState();
	}
}
