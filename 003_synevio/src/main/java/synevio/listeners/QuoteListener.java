package synevio.listeners;

public interface QuoteListener
{
}
