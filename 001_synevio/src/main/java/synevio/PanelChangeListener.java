package synevio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListener implements ChangeListener {
	final AccountSettingsDialog panel;
	PanelChangeListener(AccountSettingsDialog owner ) { panel = owner; }
	@Override
	public void stateChanged(ChangeEvent e) {
		panel.populateEmailCombos();
	}
}
