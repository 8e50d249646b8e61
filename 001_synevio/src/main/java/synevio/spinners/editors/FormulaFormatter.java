package synevio.spinners.editors;

import synevio.types.Defs;
import synevio.types.trading.strategy.FormAndValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

public class FormulaFormatter extends DefaultFormatter implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String[] texts = {decode(""), decode("")};

    /** Plain text of the invalid decimal value */
    public static final String invalidText = Defs.INVALID_BIG_DECIMAL.toPlainString();

    /** Converts between displayed text and formulas */
    ValueConverter converter;

    /** Document filter created by getDocumentFilter() */
    DocumentFilter documentFilter;

    /** The last displayed or parsed text */
    public String text;

    /** The last formatted or parsed value */
    public FormAndValue lastValue;

    /** When set, only the value is displayed, without its formula. */
    public boolean commitOnType;

    public FormulaFormatter(ValueConverter converter) {
        this.converter = converter;
        reset();
    }

    /**
     * Converts a String or a FormAndValue into the text displayed in the JFormattedTextField.
     * If commitOnType is set, only the value is shown; otherwise the formula is shown,
     * followed by the value when the two differ.
     */
    @Override
    public String valueToString(Object object) {
        if(object == null) return "";

        if(object instanceof String) {
            lastValue = null;
            text = converter.format((String) object);
            return text;
        }
        if(!(object instanceof FormAndValue)) {
            return "";
        }
        lastValue = (FormAndValue) object;
        String priceStr = converter.format(((BigDecimal) lastValue.value).toPlainString());
        if(commitOnType) {
            text = priceStr;
            return text;
        }
        String formulaStr = converter.format(lastValue.formula);
        if(priceStr.equalsIgnoreCase(formulaStr)) {
            text = formulaStr;
        }
        else {
            text = formulaStr + texts[0] + priceStr + "";
        }
        return text;
    }

    /** Converts the displayed text into a FormAndValue, reusing the last value when the text is unchanged. */
    @Override
    public Object stringToValue(String string) throws ParseException {
        string = stripSuffix(string);
        String formula;
        BigDecimal value;

        // the result is equal to lastValue
        if(lastValue != null && string.equals(stripSuffix(text))) {
            return lastValue;
        }
        // recalculate lastValue
        else {
            formula = converter.convert(string);
        }
        value = parseDecimal(formula);
        lastValue = new FormAndValue(formula, value);
        text = string;
        return lastValue;
    }

    @Override
    protected DocumentFilter getDocumentFilter() {
        documentFilter = new DocumentFilter();
        return documentFilter;
    }

    public void reset() {
        lastValue = null;
        text = texts[1];
        commitOnType = false;
    }

    public static BigDecimal parseDecimal(String s) {
        if(s == null || s.equals("") || s.equals(invalidText)) {
            return Defs.INVALID_BIG_DECIMAL;
        }
        try {
            return new BigDecimal(s);
        } catch (Exception e) {
            return Defs.INVALID_BIG_DECIMAL;
        }
    }

    /**
     * Removes everything from the last open bracket character on, together with the whitespace
     * around the remaining text. Without an open bracket the text is only trimmed.
     */
    public static String stripSuffix(String formula) {
        int loc = formula.lastIndexOf('[');
        if(loc == -1) {
            return formula.trim();
        }
        // remove trailing whitespace
        while(loc - 1 >= 0 && Character.isWhitespace(formula.charAt(loc - 1))) loc--;
        // remove leading whitespace
        int i = 0;
        while(i < loc && Character.isWhitespace(formula.charAt(i))) i++;
        return formula.substring(i, loc);
    }

    /** Decodes a string stored XOR-masked with a five-character key. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int mask;
            switch(i % 5) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
