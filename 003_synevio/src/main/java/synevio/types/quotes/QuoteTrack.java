/*
 * Holds the latest bid, ask and last trade price for one instrument, keyed by a combined
 * exchange-and-symbol string built with Utils. The key comes from the security definition at
 * construction, and getExchange and getSymbol decode it back. The copy constructor gives each copy
 * its own TradePrice, so a copy taken for listeners doesn't change when the original is updated.
 */
package synevio.types.quotes;

import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

public class QuoteTrack {
	private BigDecimal bid;
	private BigDecimal ask;
	private Quote.TradePrice last;

	private String exchSym;
	private SecurityDefinition securityDefinition;

	public QuoteTrack() {
		this((SecurityDefinition)null);
	}

	public QuoteTrack(SecurityDefinition secDef) {
		last = new Quote.TradePrice();
		securityDefinition = secDef;
		if (securityDefinition == null)
			exchSym = Utils.encodeExchangeAndSymbol("", "");
		else
			exchSym = securityDefinition.getExchangeAndSymbol();
	}

	/**
	 * Bid, ask and the security definition are shared references; only last is copied into a new
	 * TradePrice.
	 */
	public QuoteTrack(QuoteTrack o) {
		this.bid = o.bid;
		this.ask = o.ask;
		this.last = new Quote.TradePrice(o.last);
		this.securityDefinition = o.securityDefinition;
		this.exchSym = o.exchSym;
	}

	public QuoteTrack copy() { return new QuoteTrack(this); }

	public BigDecimal getBid() {
		return bid;
	}

	public void setBid(BigDecimal bid) {
		this.bid = bid;
	}

	public BigDecimal getAsk() {
		return ask;
	}

	public void setAsk(BigDecimal ask) {
		this.ask = ask;
	}

	public Quote.TradePrice getLast() {
		return last;
	}

	public void setLast(BigDecimal last) {
		this.last.value = last;
		this.last.type = Quote.TradePriceType.LAST;
	}

	/**
	 * Copies value and type instead of keeping the caller's object, so later changes to price
	 * don't reach this track.
	 */
	public void setLast(Quote.TradePrice price) {
		this.last.value = price.value;
		this.last.type = price.type;
	}

	public String getExchSym() {
		return exchSym;
	}
	public void setExchSym(String val) { exchSym = val; }

	public String getExchange() { return Utils.decodeExchange(exchSym); }
	public String getSymbol() { return Utils.decodeSymbol(exchSym); }

	public SecurityDefinition getSecurityDefinition() {
		return securityDefinition;
	}

	/**
	 * Leaves exchSym as it was, so the key and the definition can disagree after this call.
	 */
	public void setSecurityDefinition(SecurityDefinition definition) {
		this.securityDefinition = definition;
	}
}
