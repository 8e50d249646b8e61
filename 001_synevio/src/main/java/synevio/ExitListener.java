/*
 * Ends the whole program with exit status 0 whenever the bound action fires.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
	
	final MainWindow frame;

	ExitListener(MainWindow frame0) { this.frame = frame0; }
	
	public void actionPerformed(ActionEvent e) {
		System.exit(0);
	}

}
