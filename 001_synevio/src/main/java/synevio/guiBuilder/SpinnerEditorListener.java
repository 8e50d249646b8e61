/*
 * Moves the spinner editor's listeners when the spinner swaps its editor component: they are
 * removed from the old editor and added to the new one.
 */
package synevio.guiBuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSpinner;

class SpinnerEditorListener implements PropertyChangeListener {
	final SpinnerParamEditor editor;

	SpinnerEditorListener(SpinnerParamEditor editor2) {
		this.editor = editor2;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
        final JComponent oldEditor = (JComponent) e.getOldValue();
        final JComponent newEditor = (JComponent) e.getNewValue();

        // Values that are null or not a JSpinner.DefaultEditor are skipped.
        if (oldEditor instanceof JSpinner.DefaultEditor) {
        	editor.removeEditorListeners((JSpinner.DefaultEditor) oldEditor);
        }
        if (newEditor instanceof JSpinner.DefaultEditor) {
        	editor.addEditorListeners((JSpinner.DefaultEditor) newEditor);
        }
	}
}
