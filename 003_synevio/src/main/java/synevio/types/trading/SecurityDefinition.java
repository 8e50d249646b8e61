package synevio.types.trading;

import synevio.types.Utils;
import synevio.types.quotes.MarketComplex;
import synevio.types.quotes.OptionType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Definition of a tradeable security as the security definition server sends it: its
 * exchange and symbol, its tick (minimum price increment) and the money value of a tick,
 * its maturity, option and spread details.
 * Prices are shown with as many decimals as the tick has.
 */
public class SecurityDefinition implements Serializable {
	private static final long serialVersionUID = 1L;

	public static boolean z = false;

	private String exchange;
	private String symbol;
	private String baseSymbol;
	private String securityID;
	private String productDescription;
	private SecurityType securityType = SecurityType.INVALID;
	private CurrencyCode currencyCode = CurrencyCode.INVALID;
	private RegCode regCode = RegCode.INVALID;
	private BigDecimal minPriceIncrement = BigDecimal.ONE;
	private BigDecimal minPriceIncrementValue = BigDecimal.ONE;
	private Integer maturityYear;
	private Integer maturityMonth;
	private BigDecimal strikePrice;
	private OptionType optionType;
	private String optionExpirationType;
	private String underlyingSymbol;
	private Long activationTime;
	private Long expirationTime;
	private MarketComplex marketComplex = MarketComplex.Unknown;
	private String marketSymbolOrGroup;
	private ExchangeStrategyType exchangeStrategyType = ExchangeStrategyType.NONE;
	private List<SecurityDefinitionLeg> legs = new ArrayList<SecurityDefinitionLeg>();
	private int numDepthLevels;
	private boolean openOrdersAllowed = true;

	public SecurityDefinition() {
	}

	public SecurityDefinition(String exchange, String symbol, SecurityType securityType, String productDescription,
			CurrencyCode currencyCode, BigDecimal minPriceIncrement, BigDecimal minPriceIncrementValue) {
		this.exchange = exchange;
		setSymbol(symbol);
		this.securityType = securityType;
		this.productDescription = productDescription;
		this.currencyCode = currencyCode;
		this.minPriceIncrement = minPriceIncrement;
		this.minPriceIncrementValue = minPriceIncrementValue;
	}

	/**
	 * Makes this definition the search key of an encoded exchange and symbol: it sorts
	 * before every definition of that symbol in a SecurityDefinitionList.
	 */
	public void minForSym(String exchSym) {
		exchange = Utils.decodeExchange(exchSym);
		setSymbol(Utils.decodeSymbol(exchSym));
	}

	/**
	 * The product part of a symbol: its leading letters (the whole symbol when it starts otherwise).
	 */
	static String baseSymbolOf(String symbol) {
		if (symbol == null)
			return "";
		int i = 0;
		while (i < symbol.length() && Character.isLetter(symbol.charAt(i)))
			i++;
		return i == 0 ? symbol : symbol.substring(0, i);
	}

	/**
	 * The number of decimals that prices of this security are shown with: those of its tick.
	 */
	public Integer getScale() {
		return Math.max(0, minPriceIncrement.stripTrailingZeros().scale());
	}

	/**
	 * A price as the user sees it; "" for no price.
	 */
	public String formatPrice(BigDecimal price) {
		if (price == null)
			return "";
		return price.setScale(getScale(), RoundingMode.HALF_EVEN).toPlainString();
	}

	/**
	 * A price typed by the user; null when the text is no price.
	 */
	public BigDecimal unformatPrice(String text) {
		if (text == null)
			return null;
		try {
			return new BigDecimal(text.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The profit or loss in money of a quantity (negative when short) bought at entryPrice
	 * and valued at price: the number of ticks between them times the value of a tick.
	 */
	public BigDecimal getProfitLoss(int quantity, BigDecimal entryPrice, BigDecimal price) {
		if (entryPrice == null || price == null)
			return null;
		return price.subtract(entryPrice).divide(minPriceIncrement, 10, RoundingMode.HALF_EVEN)
				.multiply(minPriceIncrementValue).multiply(BigDecimal.valueOf(quantity)).stripTrailingZeros();
	}

	public BigDecimal getMinPriceIncrement() {
		return minPriceIncrement;
	}

	/**
	 * The tick at a price; this security has one tick for all prices.
	 */
	public BigDecimal getMinPriceIncrement(BigDecimal price) {
		return minPriceIncrement;
	}

	public BigDecimal getMinPriceIncrementValue() {
		return minPriceIncrementValue;
	}

	public String getExchange() {
		return exchange;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
		this.baseSymbol = baseSymbolOf(symbol);
	}

	public String getBaseSymbol() {
		return baseSymbol;
	}

	public String getExchSym() {
		return Utils.encodeExchangeAndSymbol(exchange, symbol);
	}

	public String getExchangeAndSymbol() {
		return getExchSym();
	}

	public String getSecurityID() {
		return securityID;
	}

	public void setSecurityID(String securityID) {
		this.securityID = securityID;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public SecurityType getSecurityType() {
		return securityType;
	}

	public CurrencyCode getCurrencyCode() {
		return currencyCode;
	}

	public RegCode getRegCode() {
		return regCode;
	}

	public Integer getMaturityYear() {
		return maturityYear;
	}

	public Integer getMaturityMonth() {
		return maturityMonth;
	}

	public void setMaturity(Integer year, Integer month) {
		maturityYear = year;
		maturityMonth = month;
	}

	public BigDecimal getStrikePrice() {
		return strikePrice;
	}

	public OptionType getOptionType() {
		return optionType;
	}

	public String getOptionExpirationType() {
		return optionExpirationType;
	}

	public String getUnderlyingSymbol() {
		return underlyingSymbol;
	}

	public boolean isOption() {
		return optionType != null;
	}

	public Long getActivationTime() {
		return activationTime;
	}

	public Long getExpirationTime() {
		return expirationTime;
	}

	public void setTradingTimes(Long activationTime, Long expirationTime) {
		this.activationTime = activationTime;
		this.expirationTime = expirationTime;
	}

	public MarketComplex getMarketComplex() {
		return marketComplex;
	}

	public String getMarketSymbolOrGroup() {
		return marketSymbolOrGroup;
	}

	public ExchangeStrategyType getExchangeStrategyType() {
		return exchangeStrategyType;
	}

	public List<SecurityDefinitionLeg> getLegs() {
		return legs;
	}

	public boolean isExchangeStrategy() {
		return exchangeStrategyType != ExchangeStrategyType.NONE;
	}

	public int getNumDepthLevels() {
		return numDepthLevels;
	}

	public void setNumDepthLevels(int numDepthLevels) {
		this.numDepthLevels = numDepthLevels;
	}

	public boolean areOpenOrdersAllowed() {
		return openOrdersAllowed;
	}

	/**
	 * Definitions are the same security when exchange and symbol are.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SecurityDefinition))
			return false;
		SecurityDefinition d = (SecurityDefinition) o;
		return Utils.equalString(exchange, d.exchange) && Utils.equalString(symbol, d.symbol);
	}

	@Override
	public int hashCode() {
		return getExchSym().hashCode();
	}

	@Override
	public String toString() {
		return getExchSym();
	}

	/**
	 * Orders definitions by base symbol, then exchange, then symbol, so that the
	 * definitions of one product stand together.
	 */
	public static class SecurityDefinitionComparator implements Comparator<SecurityDefinition>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(SecurityDefinition a, SecurityDefinition b) {
			int c = Utils.compareWithNull(a.baseSymbol, b.baseSymbol);
			if (c == 0)
				c = Utils.compareWithNull(a.exchange, b.exchange);
			if (c == 0)
				c = Utils.compareWithNull(a.symbol, b.symbol);
			return c;
		}
	}
}
