/*
 * Pairs a trade with the parent listener's trade count and total size read at construction, starts
 * active, and orders entries by their trades.
 */
package synevio;

import synevio.types.quotes.Trade;

class TradeEntry implements Comparable<TradeEntry> {
    TradeEntry(SecurityInternalFrame parent,
        final Trade trade) {
        this.owner = parent;
        this.trade = trade;
        this.min = parent.listener.getTradeCount();
        this.max = parent.listener.getTotalSize();
        this.active = true;
    }

    Trade trade;
    Integer min;
    Integer max;
    Boolean active;
    final SecurityInternalFrame owner;
    @Override
    public int compareTo(TradeEntry o) {
        return trade.compareTo(o.trade);
    }
}
