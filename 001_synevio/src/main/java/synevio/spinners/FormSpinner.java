package synevio.spinners;

import synevio.AmountSpinner;
import synevio.spinners.editors.FormulaSpinnerEditor;
import synevio.spinners.models.FormulaSpinnerModel;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.FormAndValue;

import java.awt.AWTEvent;
import java.math.BigDecimal;

/**
 * Spinner of a formula and its value: stepping rewrites the formula as its base plus or minus a number of increments.
 */
public class FormSpinner extends AmountSpinner {
    private static final long serialVersionUID = 1L;
    private SpinnerEventHandler popupListener;

    public FormSpinner(FormAndValue value, BigDecimal min, BigDecimal max, BigDecimal increment, boolean canEdit) {
        super(new FormulaSpinnerModel(value, min, max, increment, !canEdit));
        setEditor(new FormulaSpinnerEditor(this, increment));
    }

    public FormSpinner(FormAndValue value, BigDecimal min, BigDecimal max, SecurityDefinition sd, boolean canEdit) {
        super(new FormulaSpinnerModel(value, min, max, sd, !canEdit, false));
        setEditor(new FormulaSpinnerEditor(this, sd));
    }

    // The handler that shows the popup of values; with one the spinner shows its popup button.
    public void addPopupListener(SpinnerEventHandler listener) {
        this.popupListener = listener;
        updateUI();
    }

    @Override
    public boolean isRestricted() {
        return popupListener != null;
    }

    @Override
    public void handleEvent(AWTEvent evt) {
        if (popupListener != null) {
            popupListener.handleEvent(evt);
        }
    }

    public FormAndValue getModelValue() {
        return ((FormulaSpinnerModel) getModel()).getValue();
    }

    public void putModelValue(String formula, BigDecimal value) {
        ((FormulaSpinnerModel) getModel()).setFormulaAndValue(formula, value);
    }

    // Whether the formula text can be typed (otherwise only the value is shown and stepped).
    public void setEditorEnabled(boolean enabled) {
        ((FormulaSpinnerEditor) getEditor()).setCommitOnType(!enabled);
    }
}
