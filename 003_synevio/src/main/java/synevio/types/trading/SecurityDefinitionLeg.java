/*
 * Holds one leg of a spread as public, directly assignable fields with matching getters and
 * setters. Instances are serializable. allFieldsEqual compares legs by value, and getExchSym
 * derives a combined key from exchange and symbol through Utils.
 */
package synevio.types.trading;

import synevio.types.Utils;

/**
 * A leg of a spread security definition.
 */
public class SecurityDefinitionLeg implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public String exchange;
	public String symbol;
	public OrderSide side;
	public Integer ratioQuantity;
	public Integer legNumber;
	public String exchangeSymbol;
	public String securityId;
	
	public SecurityDefinitionLeg() {}

	/**
	 * The int arguments are autoboxed into the Integer fields, so legs built here never hold a
	 * null ratio or leg number, unlike legs from the no-argument constructor.
	 */
	public SecurityDefinitionLeg(String exchange, String symbol,
			OrderSide side, int ratioQuantity, int legNumber, String exchangeSymbol,
			String securityId) {
		this.exchange = exchange;
		this.symbol = symbol;
		this.side = side;
		this.ratioQuantity = ratioQuantity;
		this.legNumber = legNumber;
		this.exchangeSymbol = exchangeSymbol;
		this.securityId = securityId;
	}

	/**
	 * This leg and each of its seven fields must be non-null, since equals is called on them; a
	 * null field in o simply compares unequal.
	 */
	public boolean allFieldsEqual(SecurityDefinitionLeg o) {
		return exchange.equals(o.exchange) &&
				symbol.equals(o.symbol) &&
				side.equals(o.side) &&
				ratioQuantity.equals(o.ratioQuantity) &&
				legNumber.equals(o.legNumber) &&
				exchangeSymbol.equals(o.exchangeSymbol) &&
				securityId.equals(o.securityId);
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public OrderSide getSide() {
		return side;
	}

	public void setSide(OrderSide side) {
		this.side = side;
	}

	public Integer getRatioQuantity() {
		return ratioQuantity;
	}

	public void setRatioQuantity(Integer ratioQuantity) {
		this.ratioQuantity = ratioQuantity;
	}

	public Integer getLegNumber() {
		return legNumber;
	}

	public void setLegNumber(Integer legNumber) {
		this.legNumber = legNumber;
	}
	/**
	 * Computed on each call from exchange and symbol, so it follows setter changes and can differ
	 * from the stored exchangeSymbol field.
	 */
	public String getExchSym() {
		return Utils.encodeExchangeAndSymbol(exchange, symbol);
	}

	public String getExchangeSymbol() {
		return exchangeSymbol;
	}

	public void setExchangeSymbol(String exchangeSymbol) {
		this.exchangeSymbol = exchangeSymbol;
	}

	public String getSecurityId() {
		return securityId;
	}

	public void setSecurityId(String securityId) {
		this.securityId = securityId;
	}
}
