/*
 * Spinner list model that wraps around at either end instead of stopping. When it wraps, it can
 * also step a second linked model one place in the same direction, the way a minutes spinner
 * rolling past its last value would move an hours spinner.
 */
package zenvolio.gui;

import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

class CyclicSpinnerListModel extends SpinnerListModel {
	private static final long serialVersionUID = 1L;

	Object firstValue;

	Object lastValue;

	SpinnerModel wrapModel = null;

	public CyclicSpinnerListModel(Object[] values) {
		// The superclass rejects an empty array, so first and last values below always exist.
		super(values);
		firstValue = values[0];
		lastValue = values[values.length - 1];
	}

	public Object getNextValue() {
		// The superclass returns null past the last element, which is the signal to wrap.
		Object answer = super.getNextValue();
		if (answer == null) {
			answer = firstValue;
			if (wrapModel != null) {
				// The linked model moves as soon as this method is called at the end of the list.
				// For values {0..59} at 59, the call returns 0 and advances wrapModel by one.
				wrapModel.setValue(wrapModel.getNextValue());
			}
		}
		return answer;
	}

	public Object getPreviousValue() {
		Object answer = super.getPreviousValue();
		if (answer == null) {
			answer = lastValue;
			if (wrapModel != null) {
				// Mirrors getNextValue: stepping back from the first value returns the last and
				// moves wrapModel back by one.
				wrapModel.setValue(wrapModel.getPreviousValue());
			}
		}
		return answer;
	}
}
