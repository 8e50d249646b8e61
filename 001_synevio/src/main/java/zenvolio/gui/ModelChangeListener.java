/*
 * Change listener that calls applyMinutes(true) on its popup for every state change; it does not
 * use the event itself.
 */
package zenvolio.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {
	final DateTimePopup popup;
	
	ModelChangeListener(DateTimePopup popup) {
		this.popup = popup;
	}
	
	@Override public void stateChanged(@SuppressWarnings("unused") ChangeEvent e) {
		this.popup.applyMinutes(true);
	} 
}
