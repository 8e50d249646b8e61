/*
 * Edits a string or numeric parameter in a formatted text field. The constructor picks the
 * formatter from the value class, installs the field and its listeners, and loads the default
 * through setValue2, which also records which type the text must parse as. computeFormula later
 * checks the current text against that recorded type, while getValue2 commits the text and returns
 * the field's value.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.variables.StrategyParam;

import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.NumberFormatter;

public class FormattedTextEditor extends ParamEditor {
	/**
	 * Set by setValue2 for null, String, Long or BigDecimal values, and decides which parse check
	 * computeFormula runs.
	 */
	private ValueType valueType;

    public FormattedTextEditor(StrategyParam variable, String title, Object defaultValue, Class<?> valueClass, ParamEditorHook owner) {
        super(variable, title, variable.getName(), owner);

        // strings get a plain formatter, everything else a number formatter
        final DefaultFormatter formatter;
        if (String.class.isAssignableFrom(valueClass)) {
            formatter = new DefaultFormatter();
            // Insert mode, so typed characters go in beside existing ones instead of replacing
            // them.
            formatter.setOverwriteMode(false);
            formatter.setValueClass(valueClass);
        } else { // assume Numeric
            formatter = new NumberFormatter();
            formatter.setValueClass(valueClass);
        }

        final JFormattedTextField textField = new JFormattedTextField(formatter);
        // When bypassChecks is set, no component, initial value or listener is installed.
        if (! bypassChecks) {
        	if (! variable.getEditable()) {
        		textField.setEnabled(false);
        	}
        	setComponent(textField);
        	setValue2(defaultValue);

        	textField.addActionListener(new FocusParentListener(this));

			textField.addPropertyChangeListener(propertyName, new RefreshOnChangeListener(this));
        }
    }


    @Override
    public Object getValue2() {
    	final JFormattedTextField textField = getComponent();
        try {
			// A ParseException is swallowed, so getValue returns the last value the field accepted
			// rather than the unparsable text.
			textField.commitEdit();
		} catch (ParseException e) {
		}
        return textField.getValue();
    }

    @Override
    public boolean isEditable() {
        return getComponent().isEnabled();
    }

    @Override
    public void setValue2(Object newValue) {
        String asString = null;
        if (newValue == null) {
            asString = "";
            valueType = ValueType.STRING;
        } else if (newValue instanceof String) {
            asString = newValue.toString();
            valueType = ValueType.STRING;
        } else if (newValue instanceof Long) {
            asString = newValue.toString();
            valueType = ValueType.LONG;
        } else if (newValue instanceof BigDecimal) {
            asString = newValue.toString();
            valueType = ValueType.BIGDECIMAL;
        }
        getComponent().setText(asString);
    }

    @Override
    public JFormattedTextField getComponent() {
    	return (JFormattedTextField) super.getComponent();
    }

    @Override
    public String computeFormula() {
        final String s = getComponent().getText();
        // For example with LONG, the text " 42 " parses after trim and yields null, while "4.2"
        // returns the NumberFormatException message; STRING text is never checked.
        switch (valueType) {
		case LONG:
			try {
				Long.parseLong(s.trim());
			} catch (Exception e) {
				return e.getMessage();
			}
			break;
		case BIGDECIMAL:
			try {
				new BigDecimal(s.trim());
			} catch (Exception e) {
				return e.getMessage();
			}
			break;
        }
        return null;
    }

	/**
	 * Name of the property whose changes on the text field trigger RefreshOnChangeListener, built
	 * once by the static initializer below.
	 */
	private static final String propertyName;

	static {
		// the property name is stored XOR-encoded
		final char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		propertyName = new String(chars).intern();
	}
}
