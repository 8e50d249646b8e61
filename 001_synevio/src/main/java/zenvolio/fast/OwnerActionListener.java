package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements {@link ActionListener}.
 * <br>Calls {@link MainFrame#handleAction(java.awt.event.ActionEvent)} with a {@code null} event.
 *
 */
class OwnerActionListener implements ActionListener
{
	final MainFrame owner;
	OwnerActionListener(MainFrame owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
    {
        owner. handleAction( null);
    }
}
