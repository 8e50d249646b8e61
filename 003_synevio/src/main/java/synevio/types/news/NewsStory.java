package synevio.types.news;

public class NewsStory
{
}
