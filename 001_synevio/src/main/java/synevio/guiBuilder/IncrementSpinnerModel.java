package synevio.guiBuilder;

import synevio.types.Defs;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.variables.PriceParam;

import java.math.BigDecimal;

import javax.swing.AbstractSpinnerModel;

public abstract class IncrementSpinnerModel extends AbstractSpinnerModel
{
    private static final long serialVersionUID = 1L;
    public BigDecimal minIncrement;
    public SecurityDefinition securityDefinition;

    public void setMinIncrement(final BigDecimal minIncrement)
    {
        this.minIncrement = minIncrement;
        if (this.minIncrement == null || this.minIncrement.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
        {
            this.minIncrement = PriceParam.DefaultIncr;
        }
    }

    public BigDecimal computeIncrementFree()
    {
        return this.minIncrement;
    }
}
