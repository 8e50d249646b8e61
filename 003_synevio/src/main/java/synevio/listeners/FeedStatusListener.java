package synevio.listeners;

public interface FeedStatusListener
{
}
