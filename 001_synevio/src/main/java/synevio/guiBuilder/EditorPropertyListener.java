/*
 * Keeps a spinner component's text-field listeners on whichever editor the spinner currently uses:
 * on a property change, listeners are removed from the old editor and added to the new one.
 */
package synevio.guiBuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSpinner;

/**
 * 
 * Moves the text field listeners from the old spinner editor to the new one
 *
 */
class EditorPropertyListener implements PropertyChangeListener {
	final StrategySpinnerComponent owner;

	EditorPropertyListener(StrategySpinnerComponent owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		JComponent oldComponent = (JComponent) e.getOldValue(), newComponent = (JComponent) e.getNewValue();

		// Either value may be null or some other editor class; instanceof is false for both, so
		// only JSpinner.DefaultEditor instances are touched.
		if (!ParamEditor.bypassChecks && oldComponent instanceof JSpinner.DefaultEditor)
			owner.removeEditorListeners((JSpinner.DefaultEditor) oldComponent);

		if (newComponent instanceof JSpinner.DefaultEditor)
			owner.addEditorListeners((JSpinner.DefaultEditor) newComponent);
	}
}
