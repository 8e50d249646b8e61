package synevio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Remembers the title of the selected tab, which the dialog shows again when it is opened without a tab name. */
class TabTitleListener implements ChangeListener {
	final ControlPanel owner;

	TabTitleListener(ControlPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		int index = owner.tabs.getSelectedIndex();
		if (index >= 0) {
			ControlPanel.lastTitle = owner.tabs.getTitleAt(index);
		}
	}
}
