package synevio.types.positions.listeners;

import synevio.types.positions.events.PositionAmountEvent;

/**
 * Listener for a {@see PositionAmountEvent}.
 */
public interface PositionAmountListener {
	void handle (PositionAmountEvent event);
}
