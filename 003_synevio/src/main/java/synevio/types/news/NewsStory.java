/*
 * Adds the body to a headline; copy rebuilds from the inherited fields plus the body, so a copy is
 * still a NewsStory.
 */
package synevio.types.news;

/**
 * A news story: its headline and its body.
 */
public class NewsStory extends NewsHeadline
{
	private static final long serialVersionUID = 1L;

	private String body;

	public NewsStory()
	{
	}

	public NewsStory(String source, int storyId, long time, String headline, String body)
	{
		super(source, storyId, time, headline);
		this.body = body;
	}

	public NewsStory copy()
	{
		return new NewsStory(source, storyId, time, headline, body);
	}

	public String getBody()
	{
		return body;
	}
}
