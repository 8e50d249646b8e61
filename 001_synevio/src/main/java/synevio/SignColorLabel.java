/*
 * Number label with white text on a blue background when the value is above zero.
 */
package synevio;

import java.awt.Color;

public class SignColorLabel extends NumberLabel
{
	public static final long serialVersionUID = 1L;
	
	public SignColorLabel(Integer value, Integer posValue, Integer negValue) {
		super(value, posValue, negValue);
		setForeground(Color.WHITE);
		// Zero and negative values get red, and a null value throws on unboxing.
		setBackground((value > 0) ? colorBlue : colorRed);
	}
}
