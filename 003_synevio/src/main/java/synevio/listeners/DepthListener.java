package synevio.listeners;

import synevio.types.quotes.DepthUpdate;

/**
 * Receives the changes of the depth of market of the subscribed symbols.
 */
public interface DepthListener
{
	void updateDepth(DepthUpdate depthUpdate);
}
