package synevio.listeners;

import synevio.types.jms.FeedStatusReport;

/**
 * Receives the status reports of the quote feeds.
 */
public interface FeedStatusListener
{
	void updateFeedStatus(FeedStatusReport report);
}
