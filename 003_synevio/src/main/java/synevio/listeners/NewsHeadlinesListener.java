package synevio.listeners;

import synevio.types.news.NewsHeadline;

/**
 * Receives the news headlines of the subscribed sources.
 */
public interface NewsHeadlinesListener
{
	void updateNewsHeadline(NewsHeadline headline);
}
