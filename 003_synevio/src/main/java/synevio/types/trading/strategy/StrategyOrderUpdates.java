package synevio.types.trading.strategy;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * A list of order updates, each changing an order's quantity or price.
 */
public class StrategyOrderUpdates implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<StrategyOrderUpdate> updates;

	public StrategyOrderUpdates() {
	}
}
