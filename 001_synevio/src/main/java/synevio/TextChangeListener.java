/*
 * Document listener that sends inserts, removals and attribute changes alike to the owner's
 * onTextChanged. When the guard is zero, the call is skipped while ClickOwner.isUpdating(owner)
 * returns true.
 */
package synevio;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener implements DocumentListener {
	final ClickOwner owner;

	TextChangeListener(ClickOwner owner) {
		this.owner = owner;
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		ClickOwner owner = this.owner;
		if (ParamsInternalFrame.guard == 0) {
			if (ClickOwner.isUpdating(owner)) {
				return;
			}

			owner = this.owner;
		}
		owner.onTextChanged();
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		ClickOwner owner = this.owner;
		if (ParamsInternalFrame.guard == 0) {
			if (ClickOwner.isUpdating(owner)) {
				return;
			}

			owner = this.owner;
		}
		owner.onTextChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		// Attribute-only changes are handled exactly like text edits.
		ClickOwner owner = this.owner;
		if (ParamsInternalFrame.guard == 0) {
			if (ClickOwner.isUpdating(owner)) {
				return;
			}

			owner = this.owner;
		}
		owner.onTextChanged();
	}
}
