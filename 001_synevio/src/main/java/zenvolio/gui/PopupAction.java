/*
 * Opens or closes a date popup by calling its togglePopup on every action event.
 */
package zenvolio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupAction implements ActionListener
{
	PopupAction(DateTimePopup inst)
	{
		owner = inst;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.togglePopup();
	}
	
	final DateTimePopup owner;
}
