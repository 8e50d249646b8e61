package synevio;

import java.awt.event.KeyEvent;

/**
 * Key handler interface.
 */

public interface KeyHandler {
	public void handleKey(KeyEvent p1);
}
