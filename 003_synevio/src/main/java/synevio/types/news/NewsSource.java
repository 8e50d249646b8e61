package synevio.types.news;

public class NewsSource
{
}
