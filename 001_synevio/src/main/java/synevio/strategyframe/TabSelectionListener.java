/*
 * Passes each tab change of a ParamPanel's tabs to ParamPanel.onTabChanged, along with that panel
 * and the newly selected tab index.
 */
package synevio.strategyframe;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabSelectionListener implements ChangeListener {
	final ParamPanel parent;
	
	TabSelectionListener(ParamPanel panel) {
		this.parent = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		ParamPanel.onTabChanged(parent, parent.tabs.getSelectedIndex());
	}
}
