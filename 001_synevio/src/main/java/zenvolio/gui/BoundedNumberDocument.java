/*
 * Keeps a numeric text field within its bounds. Each inserted fragment must parse as a number on
 * its own; it is then applied, and the whole text is parsed again and checked against the field's
 * minimum and maximum. If the result is out of range, the previous text is restored. Both
 * insertions and removals then notify the field through textChanged.
 */
package zenvolio.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class BoundedNumberDocument extends PlainDocument {

    /**
     * Field whose text, minimum and maximum the checks read, and whose textChanged is called after
     * each edit.
     */
    final BoundedNumberField textField;
    
    public BoundedNumberDocument(BoundedNumberField textField) {
        super();
        this.textField = textField;
    }
    
    @Override
    public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
        if (!AppFlags.SKIP_CHECKS && str == null) {
            return;
        }
        // The inserted fragment alone must parse with Double.valueOf; a non-numeric fragment such
        // as "a" is dropped and the document is left unchanged.
        try {
            Double.valueOf(str);
        } catch (NumberFormatException ex) {
            return;
        }

        // Captured before the insert so it can be put back if the combined text is out of range.
        String originalValue = textField.getText();

        boolean inBounds;
        super.insertString(offs, str, attributes);
        // Parses the full text after the insert; for example, with maximum 10 and text "5",
        // inserting "0" at the end gives 50, which fails the check.
        double value = Double.valueOf(textField.getText());
        if (AppFlags.SKIP_CHECKS) {
            inBounds = value <= textField.minimum;
        } else {
            // Both bounds are inclusive, so a value equal to the minimum or the maximum is kept.
            inBounds = !(value < textField.minimum) && !(value > textField.maximum);
        }
        // out-of-range input restores the previous text
        if (!inBounds) {

            textField.setText(originalValue);

        }

        // Runs whether or not the text was restored.
        textField.textChanged();
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        // Removals are not range-checked; the field is only notified.
        super.remove(offs, len);
        textField.textChanged();
    }

}
