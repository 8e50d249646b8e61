/*
 * Resets the login panel's password color on every key press in the component this adapter listens
 * to.
 */
package synevio;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ActionKeyAdapter extends KeyAdapter {
	final LoginPanel f;

	ActionKeyAdapter(final LoginPanel f) {
		this.f = f;
	}

	public void keyPressed(KeyEvent e)
	{
		f.resetPasswordColor();
	}
}
