package zenvolio.fast;

import synevio.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements {@link ActionListener}.
 * <br>Calls {@link AppConfig#selectOption(String)} with a {@code null} tab.
 *
 */
public class OwnerActionListener implements ActionListener
{
	final AppConfig owner;
	public OwnerActionListener(AppConfig owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
    {
        owner. selectOption( null);
    }
}
