/*
 * On an action from the integer editor's text field, calls getValue2 with its result ignored, has
 * the owner attach the editor, then moves focus onward.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class TextFieldActionListener implements ActionListener {
	final IntegerEditor editor;

	TextFieldActionListener(IntegerEditor editor2) {
		super();
		this.editor = editor2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.getValue2();
		editor.owner.attach(editor);
		((JTextField) e.getSource()).transferFocus();
	}
}
