package synevio.listeners;

import synevio.types.news.NewsStory;

/**
 * Receives the news stories of the subscribed sources.
 */
public interface NewsStoriesListener
{
	void updateNewsStory(NewsStory story);
}
