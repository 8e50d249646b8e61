package synevio.types.news;

import java.io.Serializable;

/**
 * The headline of a news story; the story's body is asked for by its id.
 */
public class NewsHeadline implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String source;
	protected int storyId;
	protected long time;
	protected String headline;

	public NewsHeadline()
	{
	}

	public NewsHeadline(String source, int storyId, long time, String headline)
	{
		this.source = source;
		this.storyId = storyId;
		this.time = time;
		this.headline = headline;
	}

	public NewsHeadline copy()
	{
		return new NewsHeadline(source, storyId, time, headline);
	}

	/**
	 * @return the short description of the story's NewsSource
	 */
	public String getSource()
	{
		return source;
	}

	public int getStoryId()
	{
		return storyId;
	}

	public long getTime()
	{
		return time;
	}

	public String getHeadline()
	{
		return headline;
	}

	public String toString()
	{
		return source + " " + storyId + " " + headline;
	}
}
