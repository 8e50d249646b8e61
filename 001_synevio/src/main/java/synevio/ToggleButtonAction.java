/*
 * Extends ChartContext and records in pressed whether the last action was OK (true) or Cancel
 * (false), setting the flag before handing the event to the superclass.
 */
package synevio;

import java.awt.event.ActionEvent;

public class ToggleButtonAction extends zenvolio.fast.ChartContext {

	public boolean pressed;

	@Override
	public void onCancel(ActionEvent e) {
		pressed = false;
		super.onCancel(e);
	}

	@Override
	public void onOk(ActionEvent e) {
		pressed = true;
		super.onOk(e);
	}

}
