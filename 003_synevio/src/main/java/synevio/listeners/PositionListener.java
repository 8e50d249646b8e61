package synevio.listeners;

import synevio.types.account.Position;

/**
 * Receives the positions of an account after a change.
 */
public interface PositionListener
{
	void updatePosition(Position position);
}
