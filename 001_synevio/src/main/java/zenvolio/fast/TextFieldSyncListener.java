/*
 * Keeps each row's check box in step with its value field in a FanLinesSettingsPanel: typing text
 * into a row ticks its box, and emptying the field clears it. Each event is mapped to a row by
 * comparing its document with each row's field document.
 */
package zenvolio.fast;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextFieldSyncListener implements DocumentListener {
	final FanLinesSettingsPanel owner;

	TextFieldSyncListener(FanLinesSettingsPanel owner) {
		this.owner = owner;
	}

	// Finds the row whose value field owns the event's document; rowCount if none matches.
	public int indexOfDocument(DocumentEvent documentEvent) {
		boolean pass = ParamsInd.sEnabled;
		// When sEnabled is false, invalid starts true, so the search begins at row 0.
		boolean invalid = pass == false;
		for (int i = 0;; i++) {
			if (invalid) {
				// The bound is tested first, so valueFields is never read at rowCount; a document
				// with no matching row yields rowCount.
				if (i >= owner.rowCount || this.owner.valueFields[i].getDocument() == documentEvent
						.getDocument()) {
					return i;
				}
			}
			invalid = true;
		}
	}

	/**
	 * Attribute changes leave the text as it is, so there is nothing to sync.
	 */
	@Override
	public void changedUpdate(DocumentEvent event) {
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		boolean pass = ParamsInd.sEnabled;
		int idx = indexOfDocument(event);
		int value = idx;
		if(pass == false) {
			// An event whose document belongs to no row is ignored.
			if (value >= owner.rowCount) {
				return;
			}
			// value is reused: first as the box state (1 ticked, 0 not), then as the field's text
			// length.
			value = this.owner.checkBoxes[idx].isSelected() ? 1 : 0;
		}
		if(pass == false) {
			// Only an unticked box can be ticked, and only once the field holds at least one
			// character.
			if (value != 0) {
				return;
			}
			if (pass) {
				this.owner.checkBoxes[idx].setSelected(true);
				return;
			}
			value = this.owner.valueFields[idx].getText().length();
		}
		if (value <= 0) {
			return;
		}
		this.owner.checkBoxes[idx].setSelected(true);
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		boolean pass = ParamsInd.sEnabled;
		int idx = indexOfDocument(event);
		int value = idx;
		if(pass == false) {
			if (value >= owner.rowCount) {
				return;
			}
			value = this.owner.checkBoxes[idx].isSelected() ? 1 : 0;
		}
		if(pass == false) {
			// Only a ticked box is cleared, and only when the removal has left the field empty
			// (length 0).
			if (value == 0) {
				return;
			}
			if (pass) {
				this.owner.checkBoxes[idx].setSelected(false);
				return;
			}
			value = this.owner.valueFields[idx].getText().length();
		}
		if (value != 0) {
			return;
		}
		this.owner.checkBoxes[idx].setSelected(false);
	}
}
