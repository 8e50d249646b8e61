/*
 * Has the owner attach the spinner editor on every change event of the spinner.
 */
package synevio.guiBuilder;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerChangeListener2 implements ChangeListener {
	final SpinnerParamEditor editor;

	SpinnerChangeListener2(SpinnerParamEditor editor2) {
		this.editor = editor2;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		editor.owner.attach(editor);
	}
}
