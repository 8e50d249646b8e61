/*
 * Serializable record of one requested order change: the order id, a potential-order flag, a new
 * remaining quantity and a new price. The boxed Integer and BigDecimal fields can also hold null.
 */
package synevio.types.trading.strategy;

import java.io.Serializable;
import java.math.BigDecimal;

public class StrategyOrderUpdate implements Serializable {
	public StrategyOrderUpdate() {
	}

	private static final long serialVersionUID = 1L;
	public String oid;
	public boolean isPotentialOrder;
	public Integer newRemainingQuantity;
	public BigDecimal newPrice;

	public StrategyOrderUpdate(String oid, boolean isPotentialOrder, Integer newRemainingQuantity, BigDecimal newPrice) {
		this.oid = oid;
		this.isPotentialOrder = isPotentialOrder;
		this.newRemainingQuantity = newRemainingQuantity;
		this.newPrice = newPrice;
	}
}
