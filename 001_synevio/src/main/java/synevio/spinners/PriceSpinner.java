package synevio.spinners;

import synevio.spinners.editors.SecuritySpinnerEditor;
import synevio.spinners.models.PriceSpinnerModel;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

/**
 * Spinner of a price (or another decimal) that steps by the instrument's tick, or by a fixed increment.
 */
public class PriceSpinner extends PopupSpinner {
    private static final long serialVersionUID = 1L;

    public PriceSpinner(BigDecimal value, BigDecimal min, BigDecimal max, BigDecimal increment) {
        super(new PriceSpinnerModel(value, min, max, increment));
        setEditor(new SecuritySpinnerEditor(this, increment));
    }

    public PriceSpinner(BigDecimal value, BigDecimal min, BigDecimal max, SecurityDefinition sd) {
        super(new PriceSpinnerModel(value, min, max, sd));
        setEditor(new SecuritySpinnerEditor(this, sd));
    }

    public BigDecimal getDecimalValue() {
        return ((PriceSpinnerModel) getModel()).getCurrentValue();
    }

    public void setIncrement(BigDecimal increment) {
        replaceAmount(increment);
    }

    // Steps and shows prices as the instrument does.
    public void configureEditor(SecurityDefinition sd) {
        replaceSecurity(sd);
        setEditor(new SecuritySpinnerEditor(this, sd));
    }
}
