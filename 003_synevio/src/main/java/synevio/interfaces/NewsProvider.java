package synevio.interfaces;

import synevio.listeners.NewsHeadlinesListener;
import synevio.listeners.NewsStoriesListener;
import synevio.types.news.NewsHeadline;
import synevio.types.news.NewsSource;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Provides access to the news server.
 */
public interface NewsProvider extends BaseProvider {

  /****************************************
   * Retrieve News sources and story/head lines
   ****************************************/

  /**
   * 
   * @return All of the news sources
   */
  public Set<NewsSource> getNewsSources();

  /**
   * 
   * @return All of the sources names
   */
  public Set<String> getNewsSourcesNames();

  /**
   * Get a sample of the latest news headlines.
   * 
   * @param exchSources Ignore any exchanges not in this list.
   * @return a List of NewsHeadline
   */
  public List<NewsHeadline> getNewsHeadlines(Set<String> exchSources, int maxCount);

  /**
   * Get a specific story.
   * 
   * @param storyId the id of the story
   * @return the story body
   */
  public String getNewsBody(int storyId);

  /*************************************
   * Subscribe to story/headlines streams
   *************************************/

  /** Subscribe to stories. */
  public void subscribeToNewsStories(NewsStoriesListener newsStoriesListener, Collection<String> exchangeSources);

  /** Subscribe to headlines. */
  public void subscribeToNewsHeadlines(NewsHeadlinesListener newsHeadlinesListener, Collection<String> exchangeSources);

  /** Unsubscribe to stories. */
  public void unsubscribeToNewsStories(NewsStoriesListener newsStoriesListener);

  /** Unsubscribe to headlines. */
  public void unsubscribeToNewsHeadlines(NewsHeadlinesListener newsHeadlinesListener);

}
