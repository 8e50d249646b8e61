package zenvolio.fast;

import synevio.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements {@link ActionListener}.
 * <br>Calls {@link AppConfig#handleAction(java.awt.event.ActionEvent)} with a {@code null} event.
 *
 */
class OwnerActionListener implements ActionListener
{
	final AppConfig owner;
	OwnerActionListener(AppConfig owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
    {
        owner. handleAction( null);
    }
}
