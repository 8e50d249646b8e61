/*
 * On any action, calls saveAll on the AlertWindow given to the constructor and ignores the event's
 * contents.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2
	implements ActionListener
{

	RefreshListener2(AlertWindow rtm)
	{
		owner = rtm;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.saveAll();
	}

	final AlertWindow owner;
}
