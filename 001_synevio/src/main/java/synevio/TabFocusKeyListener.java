package synevio;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * On Tab, moves focus to the owner's second email field; any other
 * key sets the owner's changed flag.
 * @see ControlPanel
 */
class TabFocusKeyListener implements KeyListener {

	final ControlPanel owner;
	
	TabFocusKeyListener(ControlPanel o) {
		this.owner = o;
	}

	@Override
	public void keyReleased(KeyEvent e) { }

	@Override
	public void keyTyped(KeyEvent e) { }

	@Override
	public void keyPressed(KeyEvent e) {
		int q = AppState.guard;
		if (0 == q) {
			boolean g = (KeyEvent.VK_TAB == e.getKeyCode());
			if (!g) {
				owner.savedEmailOne = true;
				return;
			}
			owner.emailTwoField.requestFocus();
		}
		if(0 == q) {
			return;
		}
		owner.savedEmailOne = true;
	}
}
