/*
 * Detaches the spinner editor from its owner while it holds focus and asks the owner to refresh it
 * when focus is lost.
 */
package synevio.guiBuilder;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SpinnerFocusListener implements FocusListener {
	final SpinnerParamEditor editor;

	SpinnerFocusListener(SpinnerParamEditor editor2) {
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
