/*
 * Action listener that ignores every event; it only keeps the AppConfig given to its constructor.
 */
package zenvolio.fast;

import synevio.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {

	final AppConfig owner;

	NoOpActionListener(AppConfig jo) {
		owner = jo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
