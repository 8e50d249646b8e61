package synevio;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NavigationKeyListener extends KeyAdapter {
	final MainFrame2 owner;

	NavigationKeyListener(MainFrame2 owner, String field) {
		this.owner = owner;
	}

	// Enter in the user field moves on to the password; Enter in the password field submits the login.
	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_ENTER) {
			return;
		}
		LoginPanel panel = owner.getFormPanel();
		if (e.getSource() == panel.userField) {
			panel.passwordField.requestFocusInWindow();
		} else {
			owner.wakeUp();
		}
	}
}
