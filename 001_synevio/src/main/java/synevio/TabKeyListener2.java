/*
 * Handles key presses for a ControlPanel field. When AppState.guard is zero, Tab moves focus to
 * emailOneField and every other key sets savedEmailOne to true. Otherwise every key, Tab included,
 * only sets the flag.
 */
package synevio;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TabKeyListener2 implements KeyListener {
	
	final ControlPanel owner;

	TabKeyListener2(ControlPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void keyPressed(KeyEvent keyevent) {
		int i = AppState.guard;
		if (i == 0) {
			if (keyevent.getKeyCode() != KeyEvent.VK_TAB) {
				owner.savedEmailOne = true;
				return;
			}
			// tab moves the focus on to the next field
			owner.emailOneField.requestFocus();
			return;
		}
		owner.savedEmailOne = true;
	}

	@Override
	public void keyReleased(KeyEvent keyevent) {
	}

	@Override
	public void keyTyped(KeyEvent keyevent) {
	}
}
