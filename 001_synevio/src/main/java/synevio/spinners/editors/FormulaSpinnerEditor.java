/*
 * Builds a spinner text editor that shows and parses formulas through a FormulaFormatter installed
 * by a DefaultFormatterFactory. Each public constructor turns its argument, a security definition
 * or a default decimal, into a ValueConverter. The private constructor hands that converter to
 * both the formatter and the input verifier, so display, parsing and validation use the same
 * conversion. The formatter's commitOnType flag mirrors the FormulaSpinnerModel's wrapping
 * setting: it is copied at construction and kept equal afterwards by setCommitOnType.
 */
package synevio.spinners.editors;

import synevio.spinners.models.FormulaSpinnerModel;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultFormatterFactory;

/**
 * A {@link JSpinner} editor that edits formulas through a {@link FormulaFormatter}.
 * <br>
 * <br>Requires the spinner to use a {@link FormulaSpinnerModel}.
 */
public class FormulaSpinnerEditor extends JSpinner.DefaultEditor {
    private static final long serialVersionUID = 1L;
    private FormulaFormatter formatter;
    private DefaultFormatterFactory formatterFactory;

    public FormulaSpinnerEditor(JSpinner spinner, SecurityDefinition security) {
        this(spinner,  new ValueConverter(security));
    }

    public FormulaSpinnerEditor(JSpinner spinner, BigDecimal defaultValue) {
        this(spinner,  new ValueConverter(defaultValue));
    }

    private FormulaSpinnerEditor(JSpinner spinner, ValueConverter converter) {
        super(spinner);
        // The check comes after super(spinner) because the superclass call must come first.
        // Rejecting any other model here is what keeps the cast in getFormulaModel from failing
        // later.
        if(!(spinner.getModel() instanceof FormulaSpinnerModel))  {
            throw new IllegalArgumentException(errorMessage);
        }
        formatter = new FormulaFormatter(converter);
        // With a wrapping model the formatter starts out showing only the value, not the formula.
        formatter.commitOnType = ((FormulaSpinnerModel)spinner.getModel()).getWrapping();
        formatterFactory = new DefaultFormatterFactory(formatter);
        JFormattedTextField ftf = getTextField();
        ftf.addFocusListener(new FocusHandler(this));
        // DefaultFormatter starts in overwrite mode, so typed characters would replace existing
        // ones; turning it off makes typing insert.
        formatter.setOverwriteMode(false);
        ftf.setInputVerifier(new ValueInputVerifier(converter));
        ftf.setEditable(true);
        ftf.setFormatterFactory(formatterFactory);
        ftf.setHorizontalAlignment(JTextField.LEFT);
        ftf.setBorder(new EmptyBorder(0,4,0,4));
        // On focus loss the edited text is committed through stringToValue. If parsing throws, the
        // value stays unchanged and the edited text remains.
        ftf.setFocusLostBehavior(JFormattedTextField.COMMIT);
    }

    /**
     * Aligns the text in this editor to the left of the widget.
     */
    public void alignTextLeft() {
        this.getTextField().setHorizontalAlignment(JTextField.LEFT);
    }

    public FormulaSpinnerModel getFormulaModel() {
        return (FormulaSpinnerModel) getSpinner().getModel();
    }

    /**
     * Sets the formatter flag and the model's wrapping together so the two never diverge. The text
     * already shown is not reformatted here.
     */
    public void setCommitOnType(boolean commitOnType) {
        formatter.commitOnType = commitOnType;
        getFormulaModel().setWrapping(commitOnType);
    }

    /** Decodes a string stored XOR-masked with a five-character key. */
    private static String decode(String masked) {
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned.
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int mask;
            switch(i % 5) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Built once at class initialisation and used as the exception message in the constructor.
     */
    private static final String errorMessage = decode("");
}
