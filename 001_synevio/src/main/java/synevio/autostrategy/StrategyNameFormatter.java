/*
 * Maps between field text and value: empty text becomes a null value and a null value becomes
 * empty text, while anything else passes through as the string or its toString.
 */
package synevio.autostrategy;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

public class StrategyNameFormatter extends
		JFormattedTextField.AbstractFormatter {
	private static final long serialVersionUID = 1L;
	
	@Override
	public Object stringToValue(String text) throws ParseException {
		if (text.length() == 0) {
			return null;
		}
		else {
			return text;
		}
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		if (value == null) {
			return "";
		}
		else {
			return value.toString();
		}
	}
}
