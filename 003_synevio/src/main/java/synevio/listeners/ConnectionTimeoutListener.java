package synevio.listeners;

/**
 * Told when the connection to the servers has been lost for too long, and when it is back.
 */
public interface ConnectionTimeoutListener
{
	void connectionTimedOut();
	void connectionRestored();
}
