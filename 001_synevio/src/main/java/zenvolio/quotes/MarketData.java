package zenvolio.quotes;

import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.Trade;

/**
 * This is an aggregator class for market data types.
 */
public class MarketData {
    
    /**
     * Both fields start null, so readers must check before use.
     */
    public DepthUpdate depth = null;
    public Trade trade = null;
}
