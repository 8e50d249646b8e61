package synevio.listeners;

import synevio.types.quotes.Quote;

/**
 * Receives the quote changes of the subscribed symbols.
 */
public interface QuoteListener
{
	void updateQuote(Quote quote);
}
