package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

/** Puts the size slider back on the plain scale 1. */
class ResetListener implements ActionListener {
	final ControlPanel owner;

	ResetListener(ControlPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		int index = Arrays.binarySearch(owner.sliderValues, 1.0);
		if (index >= 0) {
			owner.sizeSlider.setValue(index);
		}
	}
}
