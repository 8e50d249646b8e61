/*
 * An AmountSpinner built on an IntegerSpinnerModel and shown through an IntegerSpinnerEditor;
 * getIntValue reads the current value back from that model.
 */
package synevio.spinners;

import synevio.AmountSpinner;
import synevio.spinners.editors.IntegerSpinnerEditor;
import synevio.spinners.models.IntegerSpinnerModel;

/**
 * Spinner of a whole number between a minimum and a maximum.
 */
public class IntegerSpinner extends AmountSpinner {
    private static final long serialVersionUID = 1L;

    public IntegerSpinner(Integer value, Integer min, Integer max) {
        super(new IntegerSpinnerModel(value, min, max));
        setEditor(new IntegerSpinnerEditor(this));
    }

    public Integer getIntValue() {
        // The cast needs the model set in the constructor to still be in place.
        return ((IntegerSpinnerModel) getModel()).getCurrentValue();
    }
}
