/*
 * Holds the latest market state of one exchange and symbol and merges incoming updates into it.
 * Values arrive through the setters, or through updateFrom(Quote) from another quote whose flags
 * say which fields it carries. They also arrive through updateFrom(DepthUpdate), which takes only
 * the level-0 bid and ask and goes through the setters, so those fields are flagged too. Flags
 * accumulate: the shown methods add to the set and none removes from it. Readers get raw fields,
 * the best bid and ask rebuilt as level-0 DepthLevel objects, or the last trade price with the
 * settlement price as fallback.
 */
package synevio.types.quotes;

import synevio.types.Utils;
import synevio.types.account.BusinessDate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Snapshot of the market of one security: top of book, last trade and session values.
 * Every setter marks its field in the flags, so an update carries only the fields that it
 * changed and updateFrom copies only those.
 */
public class Quote implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Whether a price is a last trade price or a settlement price standing in for it.
	 */
	public enum TradePriceType {
		NONE, LAST, SETTLEMENT
	}

	/**
	 * A price together with its kind.
	 */
	public static class TradePrice implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Null when type is NONE, as in the TradePrice that getLastTradeOrSettlementPrice returns
		 * when neither price is known.
		 */
		public BigDecimal value;
		public TradePriceType type;

		public TradePrice() {
			// Starts as NONE rather than null, so callers can test the type without a null check.
			type = TradePriceType.NONE;
		}

		public TradePrice(BigDecimal value, TradePriceType type) {
			this.value = value;
			this.type = type;
		}

		public TradePrice(TradePrice o) {
			// BigDecimal is immutable, so sharing o's value leaves the two TradePrice objects
			// independent.
			this(o.value, o.type);
		}

		public BigDecimal getValue() {
			return value;
		}
	}

	private String exchange;
	private String symbol;
	/**
	 * Starts empty, and setSecurityID turns null into empty, so quotes built by the shown
	 * constructors never hold null here.
	 */
	private String securityID = "";
	private long lastOhlcUpdateTime;
	/**
	 * Records which fields were set or merged. Each setter and updateFrom add to it, and it
	 * decides what updateFrom and the copy constructor take from this quote.
	 */
	private EnumSet<QuoteFlags> flags = EnumSet.noneOf(QuoteFlags.class);

	/**
	 * Boxed types let null mean the value was never received. A setter given null still flags the
	 * field, so an update can carry a null that clears the value in the receiver.
	 */
	private BigDecimal bidPrice;
	/**
	 * Shares BID_PRICE_CHANGED with bidPrice, so updateFrom always copies the price and time
	 * together.
	 */
	private Long bidTime;
	private Integer bidSizeNotImplied;
	private Integer bidSizeImplied;
	private Integer bidOrderCountNotImplied;
	private Integer bidOrderCountImplied;
	private BigDecimal askPrice;
	private Long askTime;
	private Integer askSizeNotImplied;
	private Integer askSizeImplied;
	private Integer askOrderCountNotImplied;
	private Integer askOrderCountImplied;
	private BigDecimal lastTradePrice;
	private Integer lastTradeSize;
	private Long lastTradeSendTime;
	private BigDecimal lastPriceChange;
	private TickDirection tickDirection;
	private AggressorSide aggressorSide;
	/**
	 * Only updateFrom writes this field in this class, and only when the source flags
	 * SEQUENCE_NUMBER_CHANGED.
	 */
	private Long lastSeqNumber;
	private Long totalVolume;
	private BigDecimal openPrice;
	private BigDecimal closePrice;
	private BigDecimal highTradePrice;
	private BigDecimal lowTradePrice;
	private BigDecimal highBidPrice;
	private BigDecimal lowAskPrice;
	private BigDecimal volumeWeightedAveragePrice;
	private Integer openInterest;
	/**
	 * All five settlement fields share SETTLEMENT_PRICE_CHANGED, so setting any one of them makes
	 * updateFrom copy every one.
	 */
	private BigDecimal settlementPrice;
	private Long settlementSendTime;
	private BusinessDate settlementDate;
	private BigDecimal previousSettlementPrice;
	private BusinessDate previousSettlementDate;
	private Integer blockVolume;
	private Integer exchangeForPhysicalVolume;
	private Integer exchangeForSwapsVolume;
	private SecurityStatus securityStatus;
	private Long securityStatusTime;
	private BusinessDate tradeDate;
	private BusinessDate sessionDate;

	/**
	 * Leaves exchange, symbol and every market field null, securityID empty and no flags set.
	 */
	public Quote() {
	}

	public Quote(String exchange, String symbol) {
		this(exchange, symbol, "");
	}

	public Quote(String exchange, String symbol, String securityID) {
		this.exchange = exchange;
		this.symbol = symbol;
		// Goes through the setter so a null securityID is stored as empty.
		setSecurityID(securityID);
	}

	public Quote(Quote o) {
		exchange = o.exchange;
		symbol = o.symbol;
		securityID = o.securityID;
		lastOhlcUpdateTime = o.lastOhlcUpdateTime;
		// Must be a fresh empty set before updateFrom runs, because updateFrom adds each copied
		// flag to this.flags.
		flags = EnumSet.noneOf(QuoteFlags.class);
		// Copies only the fields o has flagged; a value o holds whose flag was removed through
		// getFlags stays null in the copy.
		updateFrom(o);
		// updateFrom has already added each of o's flags, so this keeps the same members in a new
		// set owned by this quote. Later flag changes on either quote stay apart.
		flags = EnumSet.copyOf(o.flags);
	}

	/**
	 * Flags get a new set, while BigDecimal, Long, enum and BusinessDate values are shared by
	 * reference with this quote.
	 */
	public Quote copy() {
		return new Quote(this);
	}

	/**
	 * Takes over the fields that the update o flags as changed, and flags them here too.
	 */
	public void updateFrom(Quote o) {
		// Walks o's flags, not its fields. For example, o with only ASK_PRICE_CHANGED, askPrice
		// 101.5 and askTime t sets this quote's ask to 101.5 at t and flags it, leaving bid, last
		// and the rest untouched.
		for (QuoteFlags flag : o.flags) {
			switch (flag) {
			// Price and time travel under one flag, matching setBidPrice and setBidTime, which
			// both raise it.
			case BID_PRICE_CHANGED:
				bidPrice = o.bidPrice;
				bidTime = o.bidTime;
				break;
			case NOT_IMPLIED_BID_SIZE_CHANGED:
				bidSizeNotImplied = o.bidSizeNotImplied;
				break;
			case IMPLIED_BID_SIZE_CHANGED:
				bidSizeImplied = o.bidSizeImplied;
				break;
			case NOT_IMPLIED_BID_ORDER_COUNT_CHANGED:
				bidOrderCountNotImplied = o.bidOrderCountNotImplied;
				break;
			case IMPLIED_BID_ORDER_COUNT_CHANGED:
				bidOrderCountImplied = o.bidOrderCountImplied;
				break;
			case ASK_PRICE_CHANGED:
				askPrice = o.askPrice;
				askTime = o.askTime;
				break;
			case NOT_IMPLIED_ASK_SIZE_CHANGED:
				askSizeNotImplied = o.askSizeNotImplied;
				break;
			case IMPLIED_ASK_SIZE_CHANGED:
				askSizeImplied = o.askSizeImplied;
				break;
			case NOT_IMPLIED_ASK_ORDER_COUNT_CHANGED:
				askOrderCountNotImplied = o.askOrderCountNotImplied;
				break;
			case IMPLIED_ASK_ORDER_COUNT_CHANGED:
				askOrderCountImplied = o.askOrderCountImplied;
				break;
			case LAST_TRADE_PRICE_CHANGED:
				lastTradePrice = o.lastTradePrice;
				break;
			case LAST_TRADE_SIZE_CHANGED:
				lastTradeSize = o.lastTradeSize;
				break;
			case LAST_TRADE_SEND_TIME_CHANGED:
				lastTradeSendTime = o.lastTradeSendTime;
				break;
			case CHANGE_CHANGED:
				lastPriceChange = o.lastPriceChange;
				break;
			case TICK_DIRECTION_CHANGED:
				tickDirection = o.tickDirection;
				break;
			case AGGRESSOR_SIDE_CHANGED:
				aggressorSide = o.aggressorSide;
				break;
			case SEQUENCE_NUMBER_CHANGED:
				lastSeqNumber = o.lastSeqNumber;
				break;
			case TOTAL_VOLUME_CHANGED:
				totalVolume = o.totalVolume;
				break;
			case OPEN_PRICE_CHANGED:
				openPrice = o.openPrice;
				break;
			case CLOSE_PRICE_CHANGED:
				closePrice = o.closePrice;
				break;
			case HIGH_PRICE_CHANGED:
				highTradePrice = o.highTradePrice;
				break;
			case LOW_PRICE_CHANGED:
				lowTradePrice = o.lowTradePrice;
				break;
			case HIGH_BID_PRICE_CHANGED:
				highBidPrice = o.highBidPrice;
				break;
			case LOW_ASK_CHANGED:
				lowAskPrice = o.lowAskPrice;
				break;
			case VWAP_CHANGED:
				volumeWeightedAveragePrice = o.volumeWeightedAveragePrice;
				break;
			case OPEN_INTEREST_CHANGED:
				openInterest = o.openInterest;
				break;
			// Each of the five is copied whatever o held. If o only had setSettlementPrice(2.5)
			// called, its null previousSettlementPrice and previousSettlementDate also replace
			// this quote's values.
			case SETTLEMENT_PRICE_CHANGED:
				settlementPrice = o.settlementPrice;
				settlementSendTime = o.settlementSendTime;
				settlementDate = o.settlementDate;
				previousSettlementPrice = o.previousSettlementPrice;
				previousSettlementDate = o.previousSettlementDate;
				break;
			case BLOCK_VOLUME_CHANGED:
				blockVolume = o.blockVolume;
				break;
			case EXCHANGE_FOR_PHYSICAL_VOLUME_CHANGED:
				exchangeForPhysicalVolume = o.exchangeForPhysicalVolume;
				break;
			case EXCHANGE_FOR_SWAPS_VOLUME_CHANGED:
				exchangeForSwapsVolume = o.exchangeForSwapsVolume;
				break;
			case SECURITY_STATUS_CHANGED:
				securityStatus = o.securityStatus;
				break;
			case SECURITY_STATUS_TIME_CHANGED:
				securityStatusTime = o.securityStatusTime;
				break;
			case TRADE_DATE_CHANGED:
				tradeDate = o.tradeDate;
				break;
			case SESSION_DATE_CHANGED:
				sessionDate = o.sessionDate;
				break;
			// A flag with no case copies nothing here but is still added to this quote's flags
			// below.
			default:
				break;
			}
			// Added even when the copied value equals the old one, so flags record what was
			// received, not what differed.
			flags.add(flag);
		}
	}

	/**
	 * Takes over the top of book (level 0) of a depth update.
	 */
	public void updateFrom(DepthUpdate du) {
		// Levels are applied in list order, so if two level-0 entries exist for one side, the
		// later wins for each field it flags.
		for (DepthLevel level : du.getDepthLevels()) {
			// Level 0 is the top of book; deeper levels and levels of INVALID side are skipped.
			if (level.getLevel().intValue() != 0 || level.getSide() == LevelSide.INVALID)
				continue;
			// INVALID was filtered above, so any side other than BID is taken as the ask.
			boolean bid = level.getSide() == LevelSide.BID;
			EnumSet<DepthFlag> changed = level.getFlags();
			// A level-0 ask flagged PRICE_CHANGED with price 99.75 sets askPrice to 99.75, sets
			// its time, and raises ASK_PRICE_CHANGED, even when the price is null. The size and
			// count branches below need a non-null value.
			if (changed.contains(DepthFlag.PRICE_CHANGED)) {
				if (bid) {
					// Using the setters instead of the fields raises the flags, so this quote can
					// later be the source of updateFrom(Quote).
					setBidPrice(level.getPrice());
					setBidTime(level.getTime());
				} else {
					setAskPrice(level.getPrice());
					setAskTime(level.getTime());
				}
			}
			// A change flagged with a null value is ignored, so the old size stays and no flag is
			// raised.
			if (changed.contains(DepthFlag.NOT_IMPLIED_SIZE_CHANGED) && level.getSizeNotImplied() != null) {
				if (bid) setBidSizeNotImplied(level.getSizeNotImplied()); else setAskSizeNotImplied(level.getSizeNotImplied());
			}
			if (changed.contains(DepthFlag.IMPLIED_SIZE_CHANGED) && level.getSizeImplied() != null) {
				if (bid) setBidSizeImplied(level.getSizeImplied()); else setAskSizeImplied(level.getSizeImplied());
			}
			if (changed.contains(DepthFlag.NOT_IMPLIED_ORDER_COUNT_CHANGED) && level.getOrderCountNotImplied() != null) {
				if (bid) setBidOrderCountNotImplied(level.getOrderCountNotImplied()); else setAskOrderCountNotImplied(level.getOrderCountNotImplied());
			}
			if (changed.contains(DepthFlag.IMPLIED_ORDER_COUNT_CHANGED) && level.getOrderCountImplied() != null) {
				if (bid) setBidOrderCountImplied(level.getOrderCountImplied()); else setAskOrderCountImplied(level.getOrderCountImplied());
			}
		}
	}

	/**
	 * The best bid as a depth level; null when there is no bid.
	 */
	public DepthLevel getBestBidPriceLevel() {
		// Without a price there is no bid level, even if sizes or order counts are held.
		if (bidPrice == null)
			return null;
		// Passes the order counts before the sizes, both not-implied first, with the bid time
		// stored for the price.
		return new DepthLevel(0, LevelSide.BID, bidPrice, bidTime, bidOrderCountNotImplied, bidOrderCountImplied, bidSizeNotImplied, bidSizeImplied);
	}

	/**
	 * The best ask as a depth level; null when there is no ask.
	 */
	public DepthLevel getBestAskPriceLevel() {
		if (askPrice == null)
			return null;
		// Built the same way as the best bid, from the ask fields.
		return new DepthLevel(0, LevelSide.ASK, askPrice, askTime, askOrderCountNotImplied, askOrderCountImplied, askSizeNotImplied, askSizeImplied);
	}

	/**
	 * The last trade price, or the settlement price when nothing has traded.
	 */
	public TradePrice getLastTradeOrSettlementPrice() {
		// With lastTradePrice null and settlementPrice 2.5 this returns (2.5, SETTLEMENT); with
		// both null it returns type NONE and a null value, never null itself.
		if (lastTradePrice != null)
			return new TradePrice(lastTradePrice, TradePriceType.LAST);
		if (settlementPrice != null)
			return new TradePrice(settlementPrice, TradePriceType.SETTLEMENT);
		return new TradePrice();
	}

	public BigDecimal getLastTrade() {
		return lastTradePrice;
	}

	public String getExchSym() {
		return Utils.encodeExchangeAndSymbol(exchange, symbol);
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

	public String getSecurityID() {
		return securityID;
	}

	public void setSecurityID(String securityID) {
		this.securityID = securityID == null ? "" : securityID;
	}

	/**
	 * Adds no flag, so updateFrom never carries this time; only the copy constructor copies it.
	 */
	public void setLastOhlcUpdateTime(long time) {
		lastOhlcUpdateTime = time;
	}

	/**
	 * Returns the live set, not a copy, so a caller that changes it changes what updateFrom and
	 * the copy constructor take from this quote.
	 */
	public EnumSet<QuoteFlags> getFlags() {
		return flags;
	}

	public BigDecimal getBidPrice() {
		return bidPrice;
	}

	/**
	 * Like every setter here, flags the field even for a null or unchanged value.
	 */
	public void setBidPrice(BigDecimal bidPrice) {
		this.bidPrice = bidPrice;
		flags.add(QuoteFlags.BID_PRICE_CHANGED);
	}

	public Long getBidTime() {
		return bidTime;
	}

	/**
	 * Raises the same flag as setBidPrice, so setting only the time also makes updateFrom copy the
	 * price.
	 */
	public void setBidTime(Long bidTime) {
		this.bidTime = bidTime;
		flags.add(QuoteFlags.BID_PRICE_CHANGED);
	}

	public Integer getBidSizeNotImplied() {
		return bidSizeNotImplied;
	}

	public void setBidSizeNotImplied(Integer bidSizeNotImplied) {
		this.bidSizeNotImplied = bidSizeNotImplied;
		flags.add(QuoteFlags.NOT_IMPLIED_BID_SIZE_CHANGED);
	}

	public Integer getBidSizeImplied() {
		return bidSizeImplied;
	}

	public void setBidSizeImplied(Integer bidSizeImplied) {
		this.bidSizeImplied = bidSizeImplied;
		flags.add(QuoteFlags.IMPLIED_BID_SIZE_CHANGED);
	}

	public Integer getBidOrderCountNotImplied() {
		return bidOrderCountNotImplied;
	}

	public void setBidOrderCountNotImplied(Integer bidOrderCountNotImplied) {
		this.bidOrderCountNotImplied = bidOrderCountNotImplied;
		flags.add(QuoteFlags.NOT_IMPLIED_BID_ORDER_COUNT_CHANGED);
	}

	public Integer getBidOrderCountImplied() {
		return bidOrderCountImplied;
	}

	public void setBidOrderCountImplied(Integer bidOrderCountImplied) {
		this.bidOrderCountImplied = bidOrderCountImplied;
		flags.add(QuoteFlags.IMPLIED_BID_ORDER_COUNT_CHANGED);
	}

	public BigDecimal getAskPrice() {
		return askPrice;
	}

	public void setAskPrice(BigDecimal askPrice) {
		this.askPrice = askPrice;
		flags.add(QuoteFlags.ASK_PRICE_CHANGED);
	}

	public Long getAskTime() {
		return askTime;
	}

	/**
	 * Shares ASK_PRICE_CHANGED with setAskPrice, so updateFrom copies the ask price along with
	 * this time.
	 */
	public void setAskTime(Long askTime) {
		this.askTime = askTime;
		flags.add(QuoteFlags.ASK_PRICE_CHANGED);
	}

	public Integer getAskSizeNotImplied() {
		return askSizeNotImplied;
	}

	public void setAskSizeNotImplied(Integer askSizeNotImplied) {
		this.askSizeNotImplied = askSizeNotImplied;
		flags.add(QuoteFlags.NOT_IMPLIED_ASK_SIZE_CHANGED);
	}

	public Integer getAskSizeImplied() {
		return askSizeImplied;
	}

	public void setAskSizeImplied(Integer askSizeImplied) {
		this.askSizeImplied = askSizeImplied;
		flags.add(QuoteFlags.IMPLIED_ASK_SIZE_CHANGED);
	}

	public Integer getAskOrderCountNotImplied() {
		return askOrderCountNotImplied;
	}

	public void setAskOrderCountNotImplied(Integer askOrderCountNotImplied) {
		this.askOrderCountNotImplied = askOrderCountNotImplied;
		flags.add(QuoteFlags.NOT_IMPLIED_ASK_ORDER_COUNT_CHANGED);
	}

	public Integer getAskOrderCountImplied() {
		return askOrderCountImplied;
	}

	public void setAskOrderCountImplied(Integer askOrderCountImplied) {
		this.askOrderCountImplied = askOrderCountImplied;
		flags.add(QuoteFlags.IMPLIED_ASK_ORDER_COUNT_CHANGED);
	}

	public BigDecimal getLastTradePrice() {
		return lastTradePrice;
	}

	public void setLastTradePrice(BigDecimal lastTradePrice) {
		this.lastTradePrice = lastTradePrice;
		flags.add(QuoteFlags.LAST_TRADE_PRICE_CHANGED);
	}

	public Integer getLastTradeSize() {
		return lastTradeSize;
	}

	public void setLastTradeSize(Integer lastTradeSize) {
		this.lastTradeSize = lastTradeSize;
		flags.add(QuoteFlags.LAST_TRADE_SIZE_CHANGED);
	}

	public Long getLastTradeSendTime() {
		return lastTradeSendTime;
	}

	public void setLastTradeSendTime(Long lastTradeSendTime) {
		this.lastTradeSendTime = lastTradeSendTime;
		flags.add(QuoteFlags.LAST_TRADE_SEND_TIME_CHANGED);
	}

	public BigDecimal getLastPriceChange() {
		return lastPriceChange;
	}

	public void setLastPriceChange(BigDecimal lastPriceChange) {
		this.lastPriceChange = lastPriceChange;
		flags.add(QuoteFlags.CHANGE_CHANGED);
	}

	public TickDirection getTickDirection() {
		return tickDirection;
	}

	public void setTickDirection(TickDirection tickDirection) {
		this.tickDirection = tickDirection;
		flags.add(QuoteFlags.TICK_DIRECTION_CHANGED);
	}

	public AggressorSide getAggressorSide() {
		return aggressorSide;
	}

	public void setAggressorSide(AggressorSide aggressorSide) {
		this.aggressorSide = aggressorSide;
		flags.add(QuoteFlags.AGGRESSOR_SIDE_CHANGED);
	}

	public Long getLastSeqNumber() {
		return lastSeqNumber;
	}

	public Long getTotalVolume() {
		return totalVolume;
	}

	public void setTotalVolume(Long totalVolume) {
		this.totalVolume = totalVolume;
		flags.add(QuoteFlags.TOTAL_VOLUME_CHANGED);
	}

	public BigDecimal getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(BigDecimal openPrice) {
		this.openPrice = openPrice;
		flags.add(QuoteFlags.OPEN_PRICE_CHANGED);
	}

	public BigDecimal getClosePrice() {
		return closePrice;
	}

	public void setClosePrice(BigDecimal closePrice) {
		this.closePrice = closePrice;
		flags.add(QuoteFlags.CLOSE_PRICE_CHANGED);
	}

	public BigDecimal getHighTradePrice() {
		return highTradePrice;
	}

	public void setHighTradePrice(BigDecimal highTradePrice) {
		this.highTradePrice = highTradePrice;
		flags.add(QuoteFlags.HIGH_PRICE_CHANGED);
	}

	public BigDecimal getLowTradePrice() {
		return lowTradePrice;
	}

	public void setLowTradePrice(BigDecimal lowTradePrice) {
		this.lowTradePrice = lowTradePrice;
		flags.add(QuoteFlags.LOW_PRICE_CHANGED);
	}

	public BigDecimal getHighBidPrice() {
		return highBidPrice;
	}

	public void setHighBidPrice(BigDecimal highBidPrice) {
		this.highBidPrice = highBidPrice;
		flags.add(QuoteFlags.HIGH_BID_PRICE_CHANGED);
	}

	public BigDecimal getLowAskPrice() {
		return lowAskPrice;
	}

	public void setLowAskPrice(BigDecimal lowAskPrice) {
		this.lowAskPrice = lowAskPrice;
		flags.add(QuoteFlags.LOW_ASK_CHANGED);
	}

	public BigDecimal getVolumeWeightedAveragePrice() {
		return volumeWeightedAveragePrice;
	}

	public void setVolumeWeightedAveragePrice(BigDecimal volumeWeightedAveragePrice) {
		this.volumeWeightedAveragePrice = volumeWeightedAveragePrice;
		flags.add(QuoteFlags.VWAP_CHANGED);
	}

	public Integer getOpenInterest() {
		return openInterest;
	}

	public void setOpenInterest(Integer openInterest) {
		this.openInterest = openInterest;
		flags.add(QuoteFlags.OPEN_INTEREST_CHANGED);
	}

	public BigDecimal getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(BigDecimal settlementPrice) {
		this.settlementPrice = settlementPrice;
		flags.add(QuoteFlags.SETTLEMENT_PRICE_CHANGED);
	}

	public Long getSettlementSendTime() {
		return settlementSendTime;
	}

	/**
	 * Setting only the send time still makes updateFrom copy all five settlement fields.
	 */
	public void setSettlementSendTime(Long settlementSendTime) {
		this.settlementSendTime = settlementSendTime;
		flags.add(QuoteFlags.SETTLEMENT_PRICE_CHANGED);
	}

	public BusinessDate getSettlementDate() {
		return settlementDate;
	}

	/**
	 * Wraps the Long in a BusinessDate; null clears the date and still raises
	 * SETTLEMENT_PRICE_CHANGED.
	 */
	public void setSettlementDate(Long settlementDate) {
		this.settlementDate = settlementDate == null ? null : new BusinessDate(settlementDate);
		flags.add(QuoteFlags.SETTLEMENT_PRICE_CHANGED);
	}

	public BigDecimal getPreviousSettlementPrice() {
		return previousSettlementPrice;
	}

	public void setPreviousSettlementPrice(BigDecimal previousSettlementPrice) {
		this.previousSettlementPrice = previousSettlementPrice;
		flags.add(QuoteFlags.SETTLEMENT_PRICE_CHANGED);
	}

	public BusinessDate getPreviousSettlementDate() {
		return previousSettlementDate;
	}

	/**
	 * Also raises SETTLEMENT_PRICE_CHANGED, so the previous settlement travels with the current
	 * one.
	 */
	public void setPreviousSettlementDate(Long previousSettlementDate) {
		this.previousSettlementDate = previousSettlementDate == null ? null : new BusinessDate(previousSettlementDate);
		flags.add(QuoteFlags.SETTLEMENT_PRICE_CHANGED);
	}

	public Integer getBlockVolume() {
		return blockVolume;
	}

	public void setBlockVolume(Integer blockVolume) {
		this.blockVolume = blockVolume;
		flags.add(QuoteFlags.BLOCK_VOLUME_CHANGED);
	}

	public Integer getExchangeForPhysicalVolume() {
		return exchangeForPhysicalVolume;
	}

	public void setExchangeForPhysicalVolume(Integer exchangeForPhysicalVolume) {
		this.exchangeForPhysicalVolume = exchangeForPhysicalVolume;
		flags.add(QuoteFlags.EXCHANGE_FOR_PHYSICAL_VOLUME_CHANGED);
	}

	public Integer getExchangeForSwapsVolume() {
		return exchangeForSwapsVolume;
	}

	public void setExchangeForSwapsVolume(Integer exchangeForSwapsVolume) {
		this.exchangeForSwapsVolume = exchangeForSwapsVolume;
		flags.add(QuoteFlags.EXCHANGE_FOR_SWAPS_VOLUME_CHANGED);
	}

	public SecurityStatus getSecurityStatus() {
		return securityStatus;
	}

	public void setSecurityStatus(SecurityStatus securityStatus) {
		this.securityStatus = securityStatus;
		flags.add(QuoteFlags.SECURITY_STATUS_CHANGED);
	}

	public Long getSecurityStatusTime() {
		return securityStatusTime;
	}

	public void setSecurityStatusTime(Long securityStatusTime) {
		this.securityStatusTime = securityStatusTime;
		flags.add(QuoteFlags.SECURITY_STATUS_TIME_CHANGED);
	}

	public BusinessDate getTradeDate() {
		return tradeDate;
	}

	/**
	 * Wraps the Long in a BusinessDate; null clears the trade date but still flags it.
	 */
	public void setTradeDate(Long tradeDate) {
		this.tradeDate = tradeDate == null ? null : new BusinessDate(tradeDate);
		flags.add(QuoteFlags.TRADE_DATE_CHANGED);
	}

	public BusinessDate getSessionDate() {
		return sessionDate;
	}

	/**
	 * Wraps the Long in a BusinessDate; null clears the session date but still flags it.
	 */
	public void setSessionDate(Long sessionDate) {
		this.sessionDate = sessionDate == null ? null : new BusinessDate(sessionDate);
		flags.add(QuoteFlags.SESSION_DATE_CHANGED);
	}

	@Override
	public String toString() {
		// Unset prices print as null. For example, a quote with only a bid of 1.5 ends with
		// "1.5/null null [BID_PRICE_CHANGED]".
		return getExchSym() + " " + bidPrice + "/" + askPrice + " " + lastTradePrice + " " + flags;
	}
}
