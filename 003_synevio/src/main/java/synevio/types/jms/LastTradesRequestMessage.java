/*
 * Holds a last-trades request for one exchange and symbol over a fromDate to toDate span, with a
 * maxToGet limit and a preferEarlier flag. trades is a slot for the result, and no constructor
 * sets it.
 */
package synevio.types.jms;

import synevio.types.quotes.TradeArray;

public class LastTradesRequestMessage extends RequestMessage
{
    public String		exchange;
    public String		symbol;
    public long			fromDate;
    public long			toDate;
    public int			maxToGet;
    public TradeArray	trades;
    public boolean      preferEarlier;

    public LastTradesRequestMessage()
    {
    }

    public LastTradesRequestMessage(String exchange, String symbol, long fromDate, long toDate, int maxToGet, boolean preferEarlier)
    {
        this.exchange = exchange;
        this.symbol = symbol;
        this.maxToGet = maxToGet;
        this.preferEarlier = preferEarlier;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }
}
