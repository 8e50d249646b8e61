package synevio.listeners;

import synevio.types.quotes.CanceledTrade;
import synevio.types.quotes.InvestigatedTrade;
import synevio.types.quotes.Trade;

/**
 * Receives the trades of the subscribed symbols, and the later cancels and investigations of trades.
 */
public interface TradeListener
{
	void updateTrade(Trade trade);
	void updateInvestigatedTrade(InvestigatedTrade trade);
	void updateCanceledTrade(CanceledTrade trade);
}
