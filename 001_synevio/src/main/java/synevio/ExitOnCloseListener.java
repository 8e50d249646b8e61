/*
 * Counts down the shared open-window count each time a window starts closing, and ends the process
 * with status 0 once the count reaches zero.
 */
package synevio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter {
	final MainWindow app;

	ExitOnCloseListener(MainWindow app) {
		this.app = app;
	}

	@Override
	public void windowClosing(WindowEvent evt) {
		--MainWindow.instanceCount;
		if (MainWindow.instanceCount == 0) {
			System.exit(0);
		}
	}
}
