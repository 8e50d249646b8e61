/*
 * Button model that keeps itself armed for as long as it is pressed.
 */
package ui;

import javax.swing.DefaultButtonModel;

class ArmedButtonModel extends DefaultButtonModel {

	final SpinnerArrowButton spinnerButton;

	ArmedButtonModel(SpinnerArrowButton spinnerButton) {
		super();
		this.spinnerButton = spinnerButton;
	}

	/** Keeps the model armed while it is pressed. */
	public void setArmed(boolean b) {
		boolean armed = isPressed();
		if (!Config.skipChecks) {
			// When Config.skipChecks is set, this step is skipped and armed simply mirrors
			// isPressed().
			armed = armed ? true : b;
		}
		super.setArmed(armed);
	}
}
