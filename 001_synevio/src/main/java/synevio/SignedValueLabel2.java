/*
 * NumberLabel on a yellow background that shows a value in blue when it is positive and in red
 * when it is zero or negative.
 */
package synevio;

public class SignedValueLabel2 extends NumberLabel {

	public static final long serialVersionUID = 1L;

	public SignedValueLabel2(Integer value, Integer leading, Integer trailing) {
		super(value, leading, trailing);
		setForeground(value > 0 ? colorBlue : colorRed);
		setBackground(colorYellow);
	}

}
