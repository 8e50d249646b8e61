package synevio.listeners;

public interface NewsStoriesListener
{
}
