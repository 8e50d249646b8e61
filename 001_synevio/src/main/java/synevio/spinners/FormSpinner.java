package synevio.spinners;

import synevio.spinners.editors.FormulaSpinnerEditor;
import synevio.spinners.models.FormulaSpinnerModel;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.FormAndValue;

import java.math.BigDecimal;

/**
 * Spinner of a formula and its value: stepping rewrites the formula as its base plus or minus a number of increments.
 */
public class FormSpinner extends PopupSpinner {
    private static final long serialVersionUID = 1L;

    public FormSpinner(FormAndValue value, BigDecimal min, BigDecimal max, BigDecimal increment, boolean canEdit) {
        super(new FormulaSpinnerModel(value, min, max, increment, !canEdit));
        setEditor(new FormulaSpinnerEditor(this, increment));
    }

    public FormSpinner(FormAndValue value, BigDecimal min, BigDecimal max, SecurityDefinition sd, boolean canEdit) {
        super(new FormulaSpinnerModel(value, min, max, sd, !canEdit, false));
        setEditor(new FormulaSpinnerEditor(this, sd));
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
