/*
 * Hides the preferences dialog on any action without disposing it, so it can be shown again.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideActionListener implements ActionListener
{
	final PreferencesDialog f;

	HideActionListener(final PreferencesDialog f)
	{
		this.f = f;
	}

	public void actionPerformed(ActionEvent e)
	{
		f.setVisible(false);
	}
}
