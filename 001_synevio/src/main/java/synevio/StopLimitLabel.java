/*
 * Number label with white text, on light blue for a positive value and on light red for zero or
 * below.
 */
package synevio;

import java.awt.Color;

public class StopLimitLabel extends NumberLabel {

	public static final long serialVersionUID = 1L;

	public StopLimitLabel(Integer value, Integer leading, Integer trailing) {
		super(value, leading, trailing);
		setForeground(Color.WHITE);
		setBackground(value > 0 ? colorLightBlue : colorLightRed);
	}

}
