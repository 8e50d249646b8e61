package synevio.listeners;

import synevio.types.trading.OrderEvent;

/**
 * Receives the fills of an account's orders.
 */
public interface FillEventListener
{
	void updateFillEvent(OrderEvent fillEvent);
}
