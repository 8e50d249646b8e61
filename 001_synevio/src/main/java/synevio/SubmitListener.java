/*
 * On any action, calls playLocaleSound on its ControlPanel with that panel's signatureCombo; the
 * event is not inspected.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener
	implements ActionListener
{
	final ControlPanel owner;

	SubmitListener(ControlPanel cp)
	{
		owner = cp;

	}

	public void actionPerformed(ActionEvent e)
	{
		owner.playLocaleSound(owner.signatureCombo);
	}
}
