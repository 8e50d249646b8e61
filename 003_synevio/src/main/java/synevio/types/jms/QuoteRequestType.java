/*
 * Kinds of quote data a request asks for; INVALID stands alongside them.
 */
package synevio.types.jms;

public enum QuoteRequestType
{
	TRADE, DEPTH, QUOTE, MARKET_STATUS, MARKET_STATUS_ALL_FOR_SOURCE, DELAY, INVALID
}
