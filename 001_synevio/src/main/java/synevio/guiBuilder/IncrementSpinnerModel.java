package synevio.guiBuilder;

import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

/**
 * A price spinner model whose security definition stays when its increment changes, as the tick of
 * the instrument can differ from price to price.
 */
public abstract class IncrementSpinnerModel extends PriceSpinnerModel
{
    private static final long serialVersionUID = 1L;

    @Override
    public void setMinIncrement(final BigDecimal minIncrement)
    {
        final SecurityDefinition definition = this.securityDefinition;
        super.setMinIncrement(minIncrement);
        this.securityDefinition = definition;
    }

    public BigDecimal computeIncrementFree()
    {
        return this.minIncrement;
    }
}
