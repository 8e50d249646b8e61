package synevio.listeners;

public interface QuoteReactorListener
{
}
