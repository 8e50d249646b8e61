/*
 * On each change, validates the owner's arrow button: always when `sEnabled` is set, otherwise
 * only with `useToggle` on and `syncButtonModels` on both models returning true.
 */
package zenvolio.fast;

import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {
	final PopupIconButton owner;

	ModelChangeListener(final PopupIconButton owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		final boolean keeper = ParamsInd.sEnabled;
		if (!keeper && !owner.useToggle) return;
		final ButtonModel m = owner.toggleButton.getModel();
		final ButtonModel m1 = owner.arrowButton.getModel();
		if (keeper || owner.syncButtonModels(m, m1, true)) owner.arrowButton.validate();
	}
}
