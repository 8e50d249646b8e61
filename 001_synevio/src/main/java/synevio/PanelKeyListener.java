/*
 * Key listener on a control panel field. A press of any key other than Tab sets the panel's
 * savedEmailTwo flag. Tab and Shift+Tab are turned into explicit focus moves to the old and new
 * password fields.
 */
package synevio;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class PanelKeyListener implements KeyListener {
	final ControlPanel panel;

	PanelKeyListener(ControlPanel owner ) { panel = owner; }

	@Override
	public void keyPressed( KeyEvent e ) {
		// Tab and Shift+Tab move the focus; any other key sets the flag
		if( e.getKeyCode() != KeyEvent.VK_TAB ) 
			panel.savedEmailTwo = true;
		else 
			if( ( e.getModifiers() & KeyEvent.SHIFT_MASK ) == KeyEvent.SHIFT_MASK )
			panel.newPasswordField.requestFocus();
			else panel.oldPasswordField.requestFocus();
	}
		
	/**
	 * Typed and released events are ignored; all handling happens on key press.
	 */
	@Override
		public void keyTyped( KeyEvent e ) {
		}

		@Override
			public void keyReleased(KeyEvent e) {
			}

	}
