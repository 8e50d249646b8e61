/*
 * Callback that receives a PositionUpdateEvent carrying position, account and amount.
 */
package synevio.types.positions.listeners;

import synevio.types.positions.events.PositionUpdateEvent;

public interface PositionUpdateListener {
	void handle (PositionUpdateEvent total);
}
