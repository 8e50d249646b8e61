/*
 * Tracks the size and count of consecutive trades at the same price. A trade at the current last
 * price adds its size and bumps the count, while a new price restarts both from that trade.
 */
package synevio;

import synevio.types.quotes.Trade;

import java.math.BigDecimal;

class TradeSummary{

	// the last price we got

	private BigDecimal lastPrice;
	private Integer totalSize;
	private int tradeCount;

	final SecurityInternalFrame owner;

	private TradeSummary(SecurityInternalFrame owner){
		this.owner=owner;
		// Because the start price is zero, a first trade priced zero adds to the empty totals.
		lastPrice=BigDecimal.ZERO;
		totalSize=0;
		tradeCount=0;
	}

	// Package-level entry point for the owning frame.
	TradeSummary(SecurityInternalFrame owner,TradeSummary unused){
		this(owner);
	}

	public void addTrade(Trade t){
		if(0==ParamsInternalFrame.guard){
			// compareTo ignores scale, so 1.50 and 1.5 count as the same price.
			if(t.getPrice().compareTo(lastPrice)==0){
				totalSize+=t.getSize();
				tradeCount++;
				return;
			}
			lastPrice=t.getPrice();
			totalSize=t.getSize();
		}
		tradeCount=1;
	}

	public Integer getTotalSize(){
		return totalSize;
	}

	public int getTradeCount(){
		return tradeCount;
	}

}
