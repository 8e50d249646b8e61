/*
 * Detaches the spinner component from its owner while it has focus and asks the owner to refresh
 * it once focus is lost.
 */
package synevio.guiBuilder;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class PriceFieldFocusListener implements FocusListener{
	final StrategySpinnerComponent editor;

	PriceFieldFocusListener(StrategySpinnerComponent editor2) {
		this.editor = editor2;
	}

	@Override
	public void focusGained(FocusEvent e) {
		editor.owner.detach(editor);
	}

	@Override
	public void focusLost(FocusEvent e) {
		editor.owner.refresh(editor);
	}
}
