package synevio;

import java.awt.event.ActionEvent;

public class ToggleButtonAction extends zenvolio.fast.ChartContext {

	public boolean pressed;

	@Override
	public void onRelease(ActionEvent e) {
		pressed = false;
		super.onRelease(e);
	}

	@Override
	public void onPress(ActionEvent e) {
		pressed = true;
		super.onPress(e);
	}

}
