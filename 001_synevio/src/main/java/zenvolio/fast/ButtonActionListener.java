package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts the default retracement levels back into the panel.
 */
class ButtonActionListener implements ActionListener {

	final RetracementSettingsPanel owner;

	ButtonActionListener(RetracementSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.retracement.initRetracementValues();
		owner.populate();
	}
}
