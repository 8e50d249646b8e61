package synevio.listeners;

import synevio.types.trading.OrderEvent;

/**
 * Receives the order events (requests and updates) of an account.
 */
public interface OrderEventListener
{
	void updateOrderEvent(OrderEvent orderEvent);
}
