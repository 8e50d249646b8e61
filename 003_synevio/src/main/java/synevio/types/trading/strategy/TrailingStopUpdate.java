/*
 * Order update that adds a new trailing-stop price to the order id, potential flag, cardinality
 * and stop price passed up to StrategyOrderUpdate.
 */
package synevio.types.trading.strategy;

import java.math.BigDecimal;

public class TrailingStopUpdate extends StrategyOrderUpdate
{
    public TrailingStopUpdate()
    {}

	public TrailingStopUpdate(String orderId, boolean isPotential, Integer cardinality,
								   BigDecimal stopPrice, BigDecimal newTrailingStop)
    {
		super(orderId, isPotential, cardinality, stopPrice);
        this.newTrailingStop = newTrailingStop;
    }

    /** The new price of the trailing stop. */
    public BigDecimal newTrailingStop;

    private static final long serialVersionUID = 1;
}
