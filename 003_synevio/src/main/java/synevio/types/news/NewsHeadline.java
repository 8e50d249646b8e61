package synevio.types.news;

public class NewsHeadline
{
}
