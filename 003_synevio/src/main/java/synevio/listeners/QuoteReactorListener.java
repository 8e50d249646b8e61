package synevio.listeners;

/**
 * Told when the client starts and ends handing on a batch of quote stream updates.
 */
public interface QuoteReactorListener
{
	void startQuoteReactor();
	void endQuoteReactor();
}
