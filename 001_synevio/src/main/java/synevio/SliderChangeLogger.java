/*
 * Logs the slider's mapped value at debug level only once dragging ends, not at each step in
 * between.
 */
package synevio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeLogger implements ChangeListener {
	final ControlPanel owner;

	SliderChangeLogger(ControlPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		if (!owner.sizeSlider.getValueIsAdjusting()) {
			Lorritix.getLogger().debug(owner.sliderValues[owner.sizeSlider.getValue()]);
		}
	}
}
