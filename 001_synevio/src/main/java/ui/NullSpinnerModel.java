/*
 * Spinner model that holds no value: the current, next and previous values are always null, and
 * setValue discards its argument without firing a change event.
 */
package ui;

import javax.swing.AbstractSpinnerModel;

public class NullSpinnerModel extends AbstractSpinnerModel {
	@Override
	public Object getNextValue() {
		return null;
	}

	@Override
	public Object getPreviousValue() {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue(Object value) {
	}
}
