package synevio.types.account;

import synevio.types.Utils;
import synevio.types.risk.MarginScheduleSymbol;

import java.math.BigDecimal;

/**
 * 
 * Holds the price, value and margin figures of one exchange symbol.
 * 
 */
@SuppressWarnings("serial")
public class SecurityMarginAndValue {
	/**
	 * Exchange code. Combine with relevant
	 * symbol to create exchange:symbol key.
	 */
	public String exchange;
	
	/**
	 * Exchange-specific denoter for the symbol. e.g. "BTCUSD"
	 */
	public String symbol;
	/**
	 * Last reported trade price
	 */
	public BigDecimal currentPrice;

	/**
	 * If set, the current time this position is being valued at.
	 */
	public Long currentTime;

	/**
	 * Optionally set the value of the position
	 */
	public Double currentValue;

	/**
	 * Initial and maintenance margins for long and short positions
	 */
	public Double initialMarginLong, maintMarginLong, 
	initialMarginShort, maintMarginShort;

	/**
	 * Settlement price used in the current calculations.
	 */
	public Double spanSettlePrice;

	/**
	 * Settlement value.
	 */
	public Double spanSettleValue;

	/**
	 * Margin schedule symbol for this security.
	 */
	public MarginScheduleSymbol marginScheduleSymbol;

	/**
	 * Constructor
	 */
	public SecurityMarginAndValue() {
	}

	/**
	 * Constructor
	 */
	public SecurityMarginAndValue(String exchange, String symbol) {
		this();
		this.exchange = exchange;
		this.symbol = symbol;
	}

	/**
	 * Constructor from an exchSym string
	 */
	public SecurityMarginAndValue(String exchSym) {
		this(Utils.decodeExchange(exchSym), Utils.decodeSymbol(exchSym));
	}

	/**
	 * Copy constructor
	 */
	public SecurityMarginAndValue(SecurityMarginAndValue src) {
		this.exchange = src.exchange;
		this.symbol = src.symbol;
		this.currentPrice = src.currentPrice;
		this.currentTime = src.currentTime;
		this.currentValue = src.currentValue;
		this.initialMarginLong = src.initialMarginLong;
		this.maintMarginLong = src.maintMarginLong;
		this.initialMarginShort = src.initialMarginShort;
		this.maintMarginShort = src.maintMarginShort;
		this.spanSettlePrice = src.spanSettlePrice;
		this.spanSettleValue = src.spanSettleValue;
	}

	public void setMarginScheduleSymbol(MarginScheduleSymbol m) {
		this.marginScheduleSymbol = m;
	}

	/**
	 * @return the margin schedule symbol
	 */
	public MarginScheduleSymbol getMarginScheduleSymbol() {
		return marginScheduleSymbol;
	}

}
