/*
 * Shows a lower and an upper bound in text fields; on OK it prints the contract, both field texts
 * and the three check box states, then closes itself. Package code sets the bounds through the
 * static accessors and must call refreshFieldsOf afterwards, because setting a bound does not
 * update the fields. The fixed message text comes from MESSAGE_PARTS, which is built once at class
 * load by XOR-ing literals with a five-value key.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import zenvolio.fast.ChartContext;
import zenvolio.quotes.Instrument;

public class OrderFormDialog extends ChartContext {
	private static final long serialVersionUID = 1L;

	private JTextField lowerField;
	private JCheckBox lockedBox;
	private JTextField upperField;
	private JCheckBox activeBox;
	private JCheckBox fixedBox;
	private JButton submitButton;

	private String pin;
	private String contract;
	private Instrument instrument;

	protected SimpleDateFormat dateFormat;
	private ValueType valueType;
	private BigDecimal lowerBound;
	private BigDecimal upperBound;

	/**
	 * Built when the class loads; onOk reads the entries out of array order, so its indexes must
	 * stay in step with this array.
	 */
	private static final String[] MESSAGE_PARTS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Formats both bounds for the current valueType: prices go through the instrument, integers
	 * drop any fraction, and times are read as epoch milliseconds by dateFormat. Any other type
	 * leaves both fields empty, and a null bound throws in whichever branch runs.
	 */
	private void refreshFields() {
		String upperText = "";
		String lowerText = "";

		if (AppState.guard == 0 && valueType == ValueType.Price) {
			upperText = instrument.formatPrice(upperBound.doubleValue());
			lowerText = instrument.formatPrice(lowerBound.doubleValue());
		} else if (AppState.guard == 0 && valueType == ValueType.Integer) {
			upperText = Long.toString(upperBound.longValue());
			lowerText = Long.toString(lowerBound.longValue());
		} else if (AppState.guard == 0 ? valueType == ValueType.Time : valueType == ValueType.Price) {
			upperText = dateFormat.format(new Date(upperBound.longValue()));
			lowerText = dateFormat.format(new Date(lowerBound.longValue()));
		}

		upperField.setText(upperText);
		lowerField.setText(lowerText);
	}

	@Override
	public void onOk(ActionEvent arg0) {
		System.out.println(MESSAGE_PARTS[4]+MESSAGE_PARTS[1]+contract+MESSAGE_PARTS[6]+upperField.getText()+MESSAGE_PARTS[5]+activeBox.isSelected()+MESSAGE_PARTS[3]+lowerField.getText()+MESSAGE_PARTS[0]+lockedBox.isSelected()+MESSAGE_PARTS[2]+fixedBox.isSelected());
		try {
			setClosed(true);
		} catch (PropertyVetoException e) {
			// If the close is vetoed, the trace is printed and the dialog stays open.
			e.printStackTrace();
		}
	}

	
	public void onOpen() {
		// Defers ButtonCenterer to the event dispatch thread, so it runs after the current event
		// has been handled.
		SwingUtilities.invokeLater(new ButtonCenterer(this));
	}

	// XORs each character with a key cycling over five values
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;

		// a one-character string gets its character decoded before the length check
		if (length == 1) {
			chars[index] = (char) (chars[index] ^ keyAt(index));
			index++;
		}

		while (index < length) {
			chars[index] = (char) (chars[index] ^ keyAt(index));
			index++;
		}

		// XOR is its own inverse, so the same routine also produces this form from plain text;
		// intern returns one shared instance for equal strings.
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		// Example: index 7 gives 7 % 5 = 2, so the key is 96.
		switch (index % 5) {
		case 0:
			return 4;
		case 1:
			return 50;
		case 2:
			return 96;
		case 3:
			return 122;
		default:
			return 70;
		}
	}

    /**
     * These static accessors let package code read and write the private fields.
     */
    static JButton getSubmitButton(OrderFormDialog anObject) {
        return anObject.submitButton;
    }

    static BigDecimal getUpperBound(OrderFormDialog anObject) {
        return anObject.upperBound;
    }

    static void setUpperBound(OrderFormDialog anObject, BigDecimal p0) {
        anObject.upperBound = p0;
    }

    static BigDecimal getLowerBound(OrderFormDialog anObject) {
        return anObject.lowerBound;
    }

    static void setLowerBound(OrderFormDialog anObject, BigDecimal p0) {
        anObject.lowerBound = p0;
    }

    static void refreshFieldsOf(OrderFormDialog anObject) {
        anObject.refreshFields();
    }

}
