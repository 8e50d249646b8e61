/*
 * Change listener that refills the control panel's email combo boxes each time the observed
 * component reports a state change.
 */
package synevio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListener implements ChangeListener {
	final ControlPanel panel;
	PanelChangeListener(ControlPanel owner ) { panel = owner; }
	@Override
	public void stateChanged(ChangeEvent e) {
		panel.populateEmailCombos();
	}
}
