/*
 * Action listener bound to a pivot-line settings panel; its handler ignores every event.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that does nothing
 *
 */
class NoOpActionListener2 implements ActionListener {

	final PivotLineSettingsPanel owner;

	NoOpActionListener2(PivotLineSettingsPanel pivotLineSettingsPanel) {
		owner = pivotLineSettingsPanel;
	}

	/**
	 * Empty body, so attaching this listener changes nothing on any action.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

}
