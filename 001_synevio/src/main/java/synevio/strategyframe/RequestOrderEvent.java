/*
 * A ChartRenderer that looks up its order event a second time after construction and calls
 * asRequest on it, discarding the result.
 */
package synevio.strategyframe;

import synevio.types.trading.OrderEvent;
import synevio.types.trading.strategy.StrategyEvent2;

public class RequestOrderEvent extends ChartRenderer {
	public RequestOrderEvent(StrategyEvent2 _sourceEvent) {
		super(_sourceEvent);
		OrderEvent ori = findOrderEvent();
		if (ori == null)
			return;
		ori.asRequest();
	}
}
