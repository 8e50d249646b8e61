/*
 * Ends the whole JVM with status 0 as soon as the window starts closing; the stored frame is never
 * used.
 */
package synevio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseAdapter extends WindowAdapter {
	final MainFrame frame;
	ExitOnCloseAdapter(MainFrame frame) {
		this.frame = frame;
	}
	@Override
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}
}
