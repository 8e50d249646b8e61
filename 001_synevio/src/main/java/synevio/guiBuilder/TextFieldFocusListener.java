/*
 * Detaches the integer editor from its owner while its field holds focus and asks the owner to
 * refresh it when focus is lost.
 */
package synevio.guiBuilder;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TextFieldFocusListener implements FocusListener {
	final IntegerEditor editor;

	TextFieldFocusListener(IntegerEditor editor2) {
		super();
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
