/*
 * On an action from the spinner's text field, moves focus onward, calls getValue2 with its result
 * ignored, and then has the owner attach the editor.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class SpinnerActionListener implements ActionListener {
	final SpinnerParamEditor editor;

	SpinnerActionListener(SpinnerParamEditor editor2) {
		this.editor = editor2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		((JTextField) e.getSource()).transferFocus();
	    editor.getValue2();
	    editor.owner.attach(editor);
	}
}
