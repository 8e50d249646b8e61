/*
 * Pairs a check box with the selection state it had when this holder was built, so that its later
 * state can be compared against that starting value.
 */
package synevio;

import javax.swing.JCheckBox;

class CheckBoxState {
	private static final long serialVersionUID = 1L;

	JCheckBox checkBox;
	boolean initiallySelected;
	final ColumnSelectionDialog owner;

	public CheckBoxState(ColumnSelectionDialog theirOwner, JCheckBox theirCheckBox) {
		owner = theirOwner;
		checkBox = theirCheckBox;
		initiallySelected = checkBox.isSelected();
	}
}
