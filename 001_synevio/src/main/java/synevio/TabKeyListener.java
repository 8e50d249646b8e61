/*
 * Handles Tab within the form: Shift+Tab sends focus to the old-password field and plain Tab to
 * the confirm-password field. Any other key press sets the form's savedEmailTwo flag, and key
 * releases and typed keys are ignored.
 */
package synevio;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TabKeyListener implements KeyListener {
	final ControlPanel form;

	TabKeyListener(ControlPanel accountsettingsdialog) {
		form = accountsettingsdialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_TAB){
			if((e.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK)
				form.oldPasswordField.requestFocus();
			else
				form.confirmPasswordField.requestFocus();
		} else form.savedEmailTwo = true;
	}

	@Override
	public void keyReleased(KeyEvent keyevent) {
	}

	@Override
	public void keyTyped(KeyEvent keyevent) {
	}
}
