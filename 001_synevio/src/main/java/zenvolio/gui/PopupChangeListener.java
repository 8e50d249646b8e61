/*
 * Turns each change event into a call to applyHours(true) on the DateTimePopup it was built with.
 */
package zenvolio.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PopupChangeListener implements ChangeListener
{
	final DateTimePopup popup;

	PopupChangeListener(DateTimePopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		this.popup.applyHours(true);
	}
}
