package synevio.types.positions.listeners;

import synevio.types.positions.events.PositionLinkEvent;

/**
 * Listener for a {@see PositionLinkEvent}.
 */
public interface PositionLinkListener {
	void handle (PositionLinkEvent event);
}
