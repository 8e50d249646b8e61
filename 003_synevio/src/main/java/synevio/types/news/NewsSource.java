/*
 * Holds a news source's short and long description. Equality and hashing use only the short
 * description, so two sources that differ only in their long description count as one key in a set
 * or map.
 */
package synevio.types.news;

import java.io.Serializable;

/**
 * A source of news stories, known to the clients by its short description.
 */
public class NewsSource implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String shortDescription;
	private String description;

	public NewsSource()
	{
	}

	public NewsSource(String shortDescription, String description)
	{
		this.shortDescription = shortDescription;
		this.description = description;
	}

	public NewsSource copy()
	{
		return new NewsSource(shortDescription, description);
	}

	public String getShortDescription()
	{
		return shortDescription;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * String.valueOf makes a null short description compare as "null", so two sources with null
	 * short descriptions are equal.
	 */
	public boolean equals(Object o)
	{
		return o instanceof NewsSource && String.valueOf(shortDescription).equals(String.valueOf(((NewsSource) o).shortDescription));
	}

	public int hashCode()
	{
		return String.valueOf(shortDescription).hashCode();
	}

	public String toString()
	{
		return shortDescription;
	}
}
