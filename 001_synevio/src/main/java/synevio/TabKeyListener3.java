/*
 * Key listener for a ControlPanel that moves focus on Tab: Shift+Tab goes to confirmPasswordField,
 * and plain Tab goes to newPasswordField.
 */
package synevio;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

// Обработчик клавиатурных событий

class TabKeyListener3 implements KeyListener {
	final ControlPanel owner;
	
	TabKeyListener3(final ControlPanel controlPanel) { // Принимаем внешние параметры
		owner = controlPanel;
	}

	@Override
	public void keyPressed(final KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_TAB) {
			// Any other key sets savedEmailTwo to true and leaves focus where it is.
			owner.savedEmailTwo = true;
			return;
		}
		if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK) {
			owner.confirmPasswordField.requestFocus();
			return;
		}
		owner.newPasswordField.requestFocus();
	}

	@Override
	public void keyReleased(final KeyEvent e) {
	}

	@Override
	public void keyTyped(final KeyEvent e) {
	}

}
