package zenvolio.fast;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements {@link ChangeListener}
 * On a change, passes the selected index to its {@link ActionTarget}.
 */
class SelectionListener2 implements ChangeListener
{
	final ActionTarget owner;
	SelectionListener2(ActionTarget owner)
	{
		this.owner = owner;
	}
	
    public void stateChanged(ChangeEvent e)
    {
        owner.selectIndex( owner.tabbedPane.getSelectedIndex());
    }
}
