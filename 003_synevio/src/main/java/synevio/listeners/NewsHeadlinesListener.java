package synevio.listeners;

public interface NewsHeadlinesListener
{
}
