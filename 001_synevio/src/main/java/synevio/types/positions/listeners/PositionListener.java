package synevio.types.positions.listeners;

/**
 * A marker interface for position listeners.
 */
public interface PositionListener {
	
}
