package zenvolio.fast;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements {@link ChangeListener}
 * On a change, passes the selected index to its {@link CrosshairMenu}.
 */
class SelectionListener2 implements ChangeListener
{
	final CrosshairMenu owner;
	SelectionListener2(CrosshairMenu owner)
	{
		this.owner = owner;
	}
	
    public void stateChanged(ChangeEvent e)
    {
        owner.selectIndex( owner.selector.getSelectedIndex());
    }
}
