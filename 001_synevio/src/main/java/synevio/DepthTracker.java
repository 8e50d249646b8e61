/*
 * Wraps one security's depth-of-market book, which is built from the first update and patched by
 * each later one. Every query delegates to that book, passing true for the bid side and false for
 * the ask side. Until the first update arrives, queries answer with null, zero, -1 or false.
 */
package synevio;

import synevio.types.quotes.DepthLevel;
import synevio.types.quotes.DepthUpdate;
import synevio.types.trading.SecurityDefinition;
import synevio.quotes.QuoteBook;

import java.math.BigDecimal;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds depth-of-market book for a certain trading product.
 *
 */
class DepthTracker
{
	private static final long serialVersionUID = 1;
	
	SecurityDefinition security;
	
	/**
	 * Null until applyUpdate first runs; every getter checks it before delegating.
	 */
	private transient QuoteBook quotes;
	
	final QuotePanel owner;
	
	/** The account's orders at each price. */
	final TreeMap<BigDecimal, List<TradeOrder>> lists = new TreeMap<BigDecimal, List<TradeOrder>>();
	
	public DepthTracker(QuotePanel owner, SecurityDefinition security, Integer numLevels)
	{
		this.owner = owner;
		this.security = security;
		
		quotes = null;
	}
	
	/**
	 * The first update goes to the constructor and then returns, so it is not also applied a
	 * second time.
	 */
	public void applyUpdate(DepthUpdate update)
	{
		if(quotes == null) {
			// The first update builds the book
			quotes = new QuoteBook(update);
			return;
		}
		
		quotes.apply(update);
	}
	
	/**
	 * True only when price lies strictly between the best bid and best ask; compareTo ignores
	 * scale, so with bid 10.00 and ask 10.05, 10.02 gives true but 10.0 and 10.05 give false.
	 */
	boolean isWithinQuotes(BigDecimal price) {
		BigDecimal bid = this.getBid();
		if(price == null || bid == null) return false;
		
		BigDecimal ask = this.getAsk();
		if(ask == null) return false;
		
		int bidDiff = price.compareTo(bid);
		if(bidDiff > 0) {
			int askDiff = (price.compareTo(ask));
			if(askDiff < 0) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Same strictly-between test as isWithinQuotes, but against the bid and ask the caller passes.
	 */
	boolean isWithin(BigDecimal price, BigDecimal bid, BigDecimal ask)
	{
		if(price == null || bid == null) return false;
		if(ask == null) return false;
		
		int bidDiff = price.compareTo(bid);
		if(bidDiff > 0) {
			int askDiff = price.compareTo(ask);
			if(askDiff < 0) {
				return true;
			}
		}
		
		return false;
	}
	
	public BigDecimal getBid()
	{
		if(quotes == null) return null;
		
		return quotes.getBestPrice(true);
	}
	
	public BigDecimal getBidSize()
	{
		if(quotes == null) return null;
		
		return quotes.getBestSize(true);
	}
	
	public BigDecimal getAsk()
	{
		if(quotes == null) return null;
		
		return quotes.getBestPrice(false);
	}
	
	public BigDecimal getAskSize()
	{
		if(quotes == null) return null;
		
		return quotes.getBestSize(false);
	}
	
	/**
	 * True when indexAt returns a non-negative index for the price on the bid side; the -1 for a
	 * missing book or null price gives false.
	 */
	public boolean hasBidAtOrAbove(BigDecimal price) {
		return ((indexAt(true, price)|0) > -1);
	}

	public Integer indexAt(boolean bid, BigDecimal price) {
		if (quotes == null || price == null)
			return -1;
		
		return quotes.indexOf(bid,  price);
	}
	
	public boolean hasAskAtOrBelow(BigDecimal price) {
		return ((indexAt(false, price)|0) > -1);
	}
	
	public Integer getBidOrderCount() {
		if(quotes == null) return 0;
		
		return quotes.getOrderCount(true);
	}
	
	public Integer getAskOrderCount() {
		if(quotes == null) return 0;
		
		return quotes.getOrderCount(false);
	}
	
	public Integer getAskCount() {
		if(quotes == null) return 0;
		
		return quotes.getLevelCount(false);
	}
	
	public Integer getBidCount() {
		if(quotes == null) return 0;
		
		return quotes.getLevelCount(true);
	}
	
	public Integer getAskSizeAt(BigDecimal price) {
		if (quotes == null || price == null)
			return 0;
		else
			return quotes.getSizeAt(false, price);
	}
	
	public Integer getBidSizeAt(BigDecimal price) {
		if (quotes == null || price == null)
			return 0;
		else
			return quotes.getSizeAt(true, price);
	}

	public Integer getBidSizeTotalAt(BigDecimal price) {
		return getSizeTotalAt(true, price);

	}
	
	/**
	 * Returns null rather than 0 when there is no book, the price is null or not found, or the
	 * book has no level at that index; otherwise it returns the level's total size.
	 */
	public Integer getSizeTotalAt(boolean bid, BigDecimal price) {
		if (quotes == null || price == null)
			return null;
		Integer index = indexAt(bid, price);
		if (index < 0 )
			return null;
		DepthLevel level = quotes.getLevel(bid, index);
		if (level == null)
			return null;
		return level.getSizeTotal();
	}
	
	public Integer getAskSizeTotalAt(BigDecimal price) {
		return getSizeTotalAt(false, price);
	}
	
	/**
	 * Unlike getSizeTotalAt, a found index whose level is missing or has no order total yields 0,
	 * while no book, a null price or an unknown price still yield null.
	 */
	public Integer getOrderCountAt(boolean bid, BigDecimal price) {
		if (quotes == null || price == null)
			return null;
		Integer index = indexAt(bid, price);
		if (index < 0)
			return null;
		DepthLevel level = quotes.getLevel(bid,  index);
		Integer orderCountTotal = level == null ? null : level.getOrderCountTotal();
		if (level == null || orderCountTotal == null)
			return 0;
		else
			return orderCountTotal;
	}
}
