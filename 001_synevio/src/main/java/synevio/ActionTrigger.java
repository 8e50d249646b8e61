/*
 * Forwards any action to the owning ControlPanel so it updates its sound controls.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTrigger implements ActionListener {
	final ControlPanel owner;

	ActionTrigger(ControlPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateSoundControls();
	}
}
