/*
 * Shows an alert's repeat increment as right-aligned text in a five-column field, and reads it
 * back. refreshText fills the field from the editor's AlertInfo. Integers are shown as whole
 * numbers, prices and price changes go through the security definition, and times are shown as an
 * offset added to REFERENCE_TIME. getValue parses the text back by the field type now chosen in
 * the editor's field selector. The field is emptied and disabled when the repeat box is off, no
 * increment is set, no definition is found or the text comes out empty.
 */
package synevio;

import synevio.clients.AlertClient;
import synevio.types.Utils;
import synevio.types.SecurityDefinitions;
import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.Alerts;
import synevio.types.alerts.Alerts.Field;
import synevio.types.alerts.Alerts.FieldType;
import synevio.types.trading.SecurityDefinition;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

import javax.swing.JTextField;

/**
 * Numeric field for parsing alert value deltas.
 */
class AlertValueField2 extends JTextField implements FocusListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Time string whose millisecond value is added before a time increment is formatted and
	 * subtracted after one is parsed, so increments appear as clock times counted from it.
	 */
	private static final String REFERENCE_TIME;
	
	// Decodes the obfuscated constant
	static {
		// Each character is XORed with a key that cycles through five values by position, and the
		// result is interned.
		char[] chars = "".toCharArray();
		int idx = 0;
		while (idx < chars.length) {
			int key;
			switch (idx % 5)
			{
			case 0: key = 110; break;
			case 1: key = 53; break;
			case 2: key = 48; break;
			case 3: key = 117; break;
			default: key = 103; break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
			idx++;
		}
		REFERENCE_TIME = (new String(chars)).intern();
	}

	/**
	 * Create a new alert delta field for the given alert editor.
	 * 
	 * @param editor the alert editor containing this field
	 */
	public AlertValueField2(AlertEditor editor) {
		// Five columns wide, and disabled until refreshText finds something to show.
		super(5);

		this.editor = editor;

		setEnabled(false);

		addFocusListener(this);

		setFont(AlertWindow.font);

		setHorizontalAlignment(JTextField.RIGHT);

		// Must come after editor is assigned, since refreshText reads editor.repeatCheckBox and
		// editor.info.
		refreshText();
	}

	public void focusGained(FocusEvent e) {
		// Selecting everything on focus lets a typed value replace the old one at once.
		selectAll();
	}

	AlertEditor editor;

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Refresh the displayed text from the alert's value increment, in a
	 * representation depending on the type of the alert.
	 */
	public void refreshText() {
		// Each test here uses its real condition only when AppState.guard is 0; with a nonzero
		// guard the outer checks pass and the INTEGER branch is taken.
		if (AppState.guard == 0 ? editor.repeatCheckBox.isSelected()
				: true) {
			AlertInfo info = editor.info;
			if (AppState.guard == 0 ? info.mActualValueIncr
					.compareTo(AlertInfo.NOT_SET) != 0 : true) {
				AlertInfo info2 = editor.info;
				// Looked up by the stored alert's exchange and symbol; a null result empties and
				// disables the field.
				SecurityDefinition definition = SecurityDefinitions
						.getDefinition(info2.mExchange,
								editor.info.mSymbol);

				String txt = "";

				if (AppState.guard == 0 ? definition != null : true) {
					FieldType type = info.mField.mFieldType;

					if (AppState.guard != 0 ? true : type
							.equals(Alerts.FieldType.INTEGER)) {
						// intValue drops the fraction, so an increment of 2.7 shows as 2.
						txt = String.valueOf(info.mActualValueIncr
								.intValue());
					} else if (AppState.guard != 0 ? true : type
							.equals(Alerts.FieldType.PRICE)
							|| AppState.guard == 0
							&& type.equals(Alerts.FieldType.PRICE_CHANGE)) {
						txt = definition.formatPrice(info.mActualValueIncr);
					} else if (AppState.guard == 0
							&& type.equals(Alerts.FieldType.TIME)) {

						// For an increment of -90000 the magnitude 90000 is added to the millis of
						// REFERENCE_TIME, and formatAlertTime turns the sum into a clock string.
						long delta = info.mActualValueIncr.longValue();
						long absDelta = Math.abs(delta);
						absDelta += Utils.timeToMillis(REFERENCE_TIME, null);
						String time = AlertClient.formatAlertTime(
								absDelta, null);

						txt = (info.mActualValueIncr.compareTo(BigDecimal.ZERO) < 0) ? "" + time : time;
					}

					// Text left empty, as for a field type that matches no branch, keeps the field
					// disabled.
					if (AppState.guard != 0 ? true : txt.length() == 0) {
						setEnabled(false);
					} else {
						setEnabled(true);
					}

					setText(txt);
				} else {
					setText("");
					setEnabled(false);
				}
			} else {
				setText("");
				setEnabled(false);
			}
		} else {
			setText("");
			setEnabled(false);
		}
	}

	/**
	 * Retrieve the currently entered value, in a representation depending on
	 * the type of the alert.
	 * 
	 * @return the value
	 */
	public BigDecimal getValue() {
		// Reads the editor's current exchange field and field selector rather than editor.info.
		SecurityDefinition def = SecurityDefinitions
				.getDefinitionByEncoded(editor.exchangeField.getValue());

		if (def == null)
			return AlertInfo.NOT_SET;

		Field field = editor.fieldSelector.getSelectedField();

		// Stays ZERO if the selected field type matches none of the branches.
		BigDecimal ret = BigDecimal.ZERO;

		if (AppState.guard != 0 ? true : field.mFieldType
				.equals(Alerts.FieldType.INTEGER)) {
			// Parsed as a double and rounded to the nearest long, so 2.5 becomes 3; a result equal
			// to AlertWindow.unsetPrice is mapped to NOT_SET.
			ret = Utils.bigDecimalValueOf(Math.round(AlertWindow
					.parseDoubleSafe(getText())));

			if (ret.compareTo(AlertWindow.unsetPrice) == 0)
				ret = AlertInfo.NOT_SET;
		} else if (AppState.guard != 0 ? true : field.mFieldType
				.equals(Alerts.FieldType.PRICE)) {
			// A null from unformatPrice is mapped to NOT_SET.
			ret = def.unformatPrice(getText());

			if (ret == null)
				ret = AlertInfo.NOT_SET;
		} else if (field.mFieldType
				.equals(Alerts.FieldType.PRICE_CHANGE)) {
			ret = def.unformatPrice(getText());

			if (ret == null)
				ret = AlertInfo.NOT_SET;
		} else if (field.mFieldType.equals(Alerts.FieldType.TIME)) {
			String strVal = getText().trim();

			// A leading minus is stripped and kept in sign, so parseAlertTime sees only the clock
			// text and the offset is negated afterwards.
			int sign = 1;
			if (strVal.length() != 0 ? strVal.charAt(0) == '-'
					: false) {
				sign = -1;
				strVal = strVal.substring(1);
			}

			long curTs = AlertClient.parseAlertTime(strVal, null);

			// A parsed value of 0 is taken as failure and gives NOT_SET; with a nonzero guard
			// every time input does.
			if (AppState.guard == 0 ? curTs == 0 : true)
				ret = AlertInfo.NOT_SET;
			else {
				// Subtracting the reference millis undoes the addition in refreshText: if parsing
				// gives T, the result is sign times (T minus the reference millis).
				curTs -= Utils.timeToMillis(REFERENCE_TIME, null);

				ret = BigDecimal.valueOf(sign * curTs);
			}
		}

		return ret;

	}
}
