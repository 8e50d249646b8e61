/*
 * Requests quote snapshots for the exchange/symbol entries held by its parent, and carries the
 * answer as a map of quotes keyed by exchange symbol. setQuote creates the map on first use, so
 * getQuotesMap and getQuotes return null until a quote is set or setQuotes is called.
 */
package synevio.types.jms;

import synevio.types.quotes.Quote;

import java.util.HashMap;
import java.util.Map;

/**
 * Used by clients to request quote snapshots from the quote server.
 * 
 */
public class QuoteRequestMessage extends QuoteServerRequestMessage
{
    protected final static int version       = 1;
	private static final long serialVersionUID = 1L;

	private Map<String, Quote>	quotes = null;         // keyed by exchSym

	public QuoteRequestMessage()
	{
		super();
	}

	public QuoteRequestMessage(String exchange, String symbol)
	{
		super(exchange, symbol);
	}

	public Map<String, Quote> getQuotesMap()
	{
		return quotes;
	}

	public Quote getQuote()
	{
		if (quotes == null || quotes.size() == 0)
		{
			return null;
		}
		// Returns the first entry in the map's iteration order. When there is more than one quote,
		// which one is returned depends on the map implementation.
		for (Map.Entry<String, Quote> q : quotes.entrySet())
		{
			q.getValue().setExchange(q.getValue().getExchange());
			return q.getValue();
		}
		return null;
	}

	public void setQuote(Quote q)
	{
		if (quotes == null)
		{
			quotes = new HashMap<String, Quote>();
		}

		// A null quote still leaves behind the newly created empty map but adds nothing to it.
		if (q != null)
		{
			// Keyed by the quote's exchange symbol, so a second quote for the same symbol
			// overwrites the first.
			quotes.put(q.getExchSym(), q);
		}

	}
    
    public Map<String, Quote> getQuotes()
    {
    	return quotes;
    }

    public void setQuotes(Map<String, Quote> quotes)
    {
        this.quotes = quotes;
    }

}
