/*
 * Key listener for a BorderedTextField that lets digits and a few editing keys through; any other
 * typed character beeps and is consumed, so the field never receives it.
 */
package synevio;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NumericKeyFilter extends KeyAdapter {
	final BorderedTextField inputComponent;

	NumericKeyFilter(BorderedTextField inputComponent2) {
		this.inputComponent=inputComponent2;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		int k=e.getKeyChar();
		// Backspace always passes; delete and the arrow codes pass only when guard is zero.
		if (k==KeyEvent.VK_BACK_SPACE)
			return;
		if (0==ParamsInternalFrame.guard&&(k==KeyEvent.VK_DELETE))
			return;
		if (0==ParamsInternalFrame.guard&&(k==KeyEvent.VK_LEFT))
			return;
		if (0==ParamsInternalFrame.guard&&(k==KeyEvent.VK_RIGHT))
			return;

		if (!Character.isDigit((char) k)){
			inputComponent.getToolkit().beep();
			e.consume();
		}
	}
}
