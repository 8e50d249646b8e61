/*
 * A ChangeListener whose stateChanged does nothing, so every change event is discarded.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NoOpChangeListener implements ChangeListener {
	@Override
	public void stateChanged(ChangeEvent e) {
		// ignore message
	}
}
