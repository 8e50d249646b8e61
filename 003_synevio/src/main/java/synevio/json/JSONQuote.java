/*
 * Turns a Quote into a JSONObject that carries its symbol plus only those fields whose change
 * flags are set. Every JSON key is read by index from STRINGS, which the static initializer builds
 * once when the class loads, so each index must stay paired with the field it names. createObject
 * walks the quote's flag set and, for each flag, reads the matching getter and writes the value
 * through JSONUtils helpers, mostly skipping nulls. The private set* helpers add the implied and
 * non-implied size or order count for one side of the book and write the total under the key
 * createObject uses for the non-implied value.
 */
package synevio.json;

import synevio.types.account.BusinessDate;
import synevio.types.quotes.AggressorSide;
import synevio.types.quotes.Quote;
import synevio.types.quotes.QuoteFlags;
import synevio.types.quotes.SecurityStatus;
import synevio.types.quotes.TickDirection;

import java.math.BigDecimal;
import java.util.EnumSet;

import org.json.simple.JSONObject;

public class JSONQuote {
	/**
	 * Key table indexed by position; createObject and the helpers refer to entries only by number,
	 * so reordering the encoded array silently changes which key each field is written under.
	 */
	private static final String[] STRINGS;
	
	/**
	 * Runs once before any call to createObject, so STRINGS is complete by the time a key is
	 * looked up.
	 */
	static
	{
		// Indexes 0 to 42 are all referenced below; the array length must stay at least 43 or the
		// highest lookups throw ArrayIndexOutOfBoundsException.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", ""
		};
		// Decoded keys go into a separate array and are published to STRINGS only after every
		// entry is done.
		String[] strings = new String[encoded.length];
		
		// each key is stored XOR-ed with a repeating five-value mask
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; ++i) { 
				char c = chars[i];
				// The mask value depends only on the character's position, e.g. position 7 uses 7
				// % 5 = 2 and is XOR-ed with 105, position 10 wraps back to the first value.
				switch (i % 5) {
				case 0:
					chars[i] = (char) (c ^ 21);
					break;
				case 1:
					chars[i] = (char) (c ^ 127);
					break;
				case 2:
					chars[i] = (char) (c ^ 105);
					break;
				case 3:
					chars[i] = (char) (c ^ 13);
					break;
				default:
					chars[i] = (char) (c ^ 114);
					break;
				}
			}
			// intern() makes equal decoded keys share one String instance across the JVM.
			strings[n] = new String(chars).intern();
		}
		
		STRINGS = strings;
	}

	/**
	 * Walks the flag set once, so the output holds only the fields flagged as changed on this
	 * quote; the symbol key is the only one written every time.
	 */
	public static JSONObject createObject(Quote currQuote) {
		JSONObject jsonObject = new JSONObject();

		// A null quote still yields a usable object: the symbol key is present, set to the fixed
		// value at index 37, and no other keys are added.
		if(currQuote == null) {
			jsonObject.put(STRINGS[30], STRINGS[37]);
			return jsonObject;
		}
		
		jsonObject.put(STRINGS[30], currQuote.getExchSym());

		// These locals only hold each getter's result for the null check; nothing reads them after
		// the loop.
		BigDecimal lastTradePrice = null;
		Integer lastTradeSize = null;
		BigDecimal priceChange = null;
		BigDecimal volumeWeightedAveragePrice = null;
		BigDecimal openPrice = null;
		BigDecimal highPrice = null;
		BigDecimal lowPrice = null;
		Integer openInterest = null;
		Long totalVolume = null;
		Long securityStatusTime = null;
		SecurityStatus securityStatus = null;
		TickDirection tickDirection = null;
		BusinessDate tradeDate = null;
		Long lastTradeSendTime = null;
		AggressorSide aggressorSide = null;
		Long lastSeqNum = null;
		BigDecimal settlePrice = null;
		Long settleSendTime = null;
		BigDecimal prevSettlePrice = null;
		BigDecimal settlePriceChangeFromPreviousSettle = null;
		BusinessDate prevSettlementDate = null;
		BusinessDate settlementDate = null;
		BusinessDate sessionDate = null;
		BigDecimal highBid = null;
		BigDecimal lowAsk = null;
		BigDecimal askPrice = null;
		BigDecimal bidPrice = null;
		BigDecimal closePrice = null;
		Integer exchangeForPhysicalVolume = null;
		Integer exchangeForSwapsVolume = null;
		Integer blockVolume = null;
		
		// EnumSet iterates in enum declaration order, so when two flags write the same key, the
		// one declared later in QuoteFlags wins.
		EnumSet<QuoteFlags> flags = currQuote.getFlags();
		for(QuoteFlags q : flags) {
			switch(q) {
			case LAST_TRADE_PRICE_CHANGED:
				lastTradePrice = currQuote.getLastTradePrice();
				if(lastTradePrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[22], lastTradePrice);
				}
				break;
			case LAST_TRADE_SIZE_CHANGED:
				lastTradeSize = currQuote.getLastTradeSize();
				if(lastTradeSize != null) {
					// Integer values are widened to long before being stored, so the JSON value is
					// a Long, not an Integer.
					jsonObject.put(STRINGS[33], lastTradeSize.longValue());
				}
				break;
			case CHANGE_CHANGED:
				priceChange = currQuote.getLastPriceChange();
				if(priceChange != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[23], priceChange);
				}
				break;
			case VWAP_CHANGED:
				volumeWeightedAveragePrice = currQuote.getVolumeWeightedAveragePrice();
				if(volumeWeightedAveragePrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[42], volumeWeightedAveragePrice);
				}
				break;
			case OPEN_PRICE_CHANGED:
				openPrice = currQuote.getOpenPrice();
				if(openPrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[20], openPrice);
				}
				break;
			case HIGH_PRICE_CHANGED:
				highPrice = currQuote.getHighTradePrice();
				if(highPrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[31], highPrice);
				}
				break;
			case LOW_PRICE_CHANGED:
				lowPrice = currQuote.getLowTradePrice();
				if(lowPrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[6], lowPrice);
				}
				break;
			case OPEN_INTEREST_CHANGED:
				openInterest = currQuote.getOpenInterest();
				if(openInterest != null) {
					jsonObject.put(STRINGS[38], openInterest.longValue());
				}
				break;
			case TOTAL_VOLUME_CHANGED:
				totalVolume = currQuote.getTotalVolume();
				// Unlike the other fields, total volume is always written when its flag is set: a
				// null volume becomes 0 rather than leaving the key out.
				if(totalVolume == null)
					totalVolume = Long.valueOf(0);
				JSONUtils.putLong(jsonObject, STRINGS[0], totalVolume);
				break;
			case AGGRESSOR_SIDE_CHANGED:
				aggressorSide = currQuote.getAggressorSide();
				if(aggressorSide != null) {
					JSONUtils.putEnum(jsonObject, STRINGS[9], aggressorSide);
				}
				break;
			case SECURITY_STATUS_TIME_CHANGED:
				securityStatusTime = currQuote.getSecurityStatusTime();
				if(securityStatusTime != null) {
					JSONUtils.putLong(jsonObject, STRINGS[1], securityStatusTime);
				}
				break;
			case SECURITY_STATUS_CHANGED:
				securityStatus = currQuote.getSecurityStatus();
				if(securityStatus != null) {
					JSONUtils.putEnum(jsonObject, STRINGS[28], securityStatus);
				}
				break;
			case TICK_DIRECTION_CHANGED:
				tickDirection = currQuote.getTickDirection();
				if(tickDirection != null) {
					JSONUtils.putEnum(jsonObject, STRINGS[21], tickDirection);
				}
				break;
			case TRADE_DATE_CHANGED:
				tradeDate = currQuote.getTradeDate();
				if(tradeDate != null) {
					JSONUtils.putString(jsonObject, STRINGS[5], tradeDate.getAsYYYYMMDD());
				}
				break;
			case LAST_TRADE_SEND_TIME_CHANGED:
			// Both flags fall through to the same send-time read, so a quote carrying both writes
			// the same key twice with the same value.
			case TRADE_TIME_CHANGED:
				lastTradeSendTime = currQuote.getLastTradeSendTime();
				if(lastTradeSendTime != null) {
					JSONUtils.putLong(jsonObject, STRINGS[32], lastTradeSendTime);
				}
				break;
			case CLOSE_PRICE_CHANGED:
				closePrice = currQuote.getClosePrice();
				if(closePrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[27], closePrice);
				}
				break;
			case SEQUENCE_NUMBER_CHANGED:
				lastSeqNum = currQuote.getLastSeqNumber();
				if(lastSeqNum != null) {
					JSONUtils.putLong(jsonObject, STRINGS[25], lastSeqNum);
				}
				break;
			// Settlement date and send time are written only alongside a non-null settlement
			// price; the previous-settlement block below runs regardless of whether the current
			// price exists.
			case SETTLEMENT_PRICE_CHANGED:
				settlePrice = currQuote.getSettlementPrice();
				if(settlePrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[34], settlePrice);
					settlementDate = currQuote.getSettlementDate();
					if(settlementDate != null) {
						JSONUtils.putString(jsonObject, STRINGS[7], settlementDate.getAsYYYYMMDD());
					}
					settleSendTime = currQuote.getSettlementSendTime();
					if(settleSendTime != null) {
						JSONUtils.putLong(jsonObject, STRINGS[39],settleSendTime);
					}
				}
				prevSettlePrice = currQuote.getPreviousSettlementPrice();
				if(prevSettlePrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[24], prevSettlePrice);
					prevSettlementDate = currQuote.getPreviousSettlementDate();
					if(prevSettlementDate != null) {
						JSONUtils.putString(jsonObject, STRINGS[19], prevSettlementDate.getAsYYYYMMDD());
					}
					// change against the previous settlement needs both prices
					if(currQuote.getSettlementPrice() != null) {
						// Current minus previous, e.g. settlement 101.25 against a previous 100.50
						// gives 0.75, and a settlement below the previous gives a negative change.
						settlePriceChangeFromPreviousSettle = currQuote.getSettlementPrice().subtract(currQuote.getPreviousSettlementPrice());
						JSONUtils.putBigDecimal(jsonObject, STRINGS[26], settlePriceChangeFromPreviousSettle);
					}
				}
				break;
			case HIGH_BID_PRICE_CHANGED:
				highBid = currQuote.getHighBidPrice();
				if(highBid != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[35], highBid);
				}
				break;
			case LOW_ASK_CHANGED:
				lowAsk = currQuote.getLowAskPrice();
				if(lowAsk != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[11], lowAsk);
				}
				break;
			case EXCHANGE_FOR_PHYSICAL_VOLUME_CHANGED:
				exchangeForPhysicalVolume = currQuote.getExchangeForPhysicalVolume();
				if(exchangeForPhysicalVolume != null) {
					JSONUtils.putLong(jsonObject, STRINGS[2], exchangeForPhysicalVolume);
				}
				break;
			case EXCHANGE_FOR_SWAPS_VOLUME_CHANGED:
				exchangeForSwapsVolume = currQuote.getExchangeForSwapsVolume();
				if(exchangeForSwapsVolume != null) {
					JSONUtils.putLong(jsonObject, STRINGS[4], exchangeForSwapsVolume);
				}
				break;
			case BLOCK_VOLUME_CHANGED:
				blockVolume = currQuote.getBlockVolume();
				if(blockVolume != null) {
					JSONUtils.putLong(jsonObject, STRINGS[10], blockVolume);
				}
				break;
			// Price and time are checked independently, so a null price can still be accompanied
			// by a bid time.
			case BID_PRICE_CHANGED:
				Long bidTime;
				bidPrice = currQuote.getBidPrice();
				if(bidPrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[18], bidPrice);
				}
				bidTime = currQuote.getBidTime();
				if(bidTime != null) {
					JSONUtils.putLong(jsonObject, STRINGS[8], bidTime);
				}
				jsonObject.put(STRINGS[8], bidTime);
				break;
			// Implied and non-implied sizes and order counts are written raw under separate keys
			// here; no summing happens in createObject.
			case IMPLIED_ASK_SIZE_CHANGED:
				Integer askSizeImplied = currQuote.getAskSizeImplied();
				if(askSizeImplied != null) {
					JSONUtils.putLong(jsonObject, STRINGS[17], askSizeImplied);
				}
				break;
			case NOT_IMPLIED_BID_SIZE_CHANGED:
				Integer bidSizeNotImplied = currQuote.getBidSizeNotImplied();
				if(bidSizeNotImplied != null) {
					JSONUtils.putLong(jsonObject, STRINGS[16], bidSizeNotImplied);
				}
				break;
			case NOT_IMPLIED_BID_ORDER_COUNT_CHANGED:
				Integer bidOrderCountNotImplied = currQuote.getBidOrderCountNotImplied();
				if(bidOrderCountNotImplied != null) {
					JSONUtils.putLong(jsonObject, STRINGS[15], bidOrderCountNotImplied);
				}
				break;
			case IMPLIED_BID_ORDER_COUNT_CHANGED:
				Integer bidOrderCountImplied = currQuote.getBidOrderCountImplied();
				if(bidOrderCountImplied != null) {
					JSONUtils.putLong(jsonObject, STRINGS[14], bidOrderCountImplied);
				}
				break;
			case IMPLIED_ASK_ORDER_COUNT_CHANGED:
				Integer askOrderCountImplied = currQuote.getAskOrderCountImplied();
				if(askOrderCountImplied != null) {
					JSONUtils.putLong(jsonObject, STRINGS[36], askOrderCountImplied);
				}
				break;
			case IMPLIED_BID_SIZE_CHANGED:
				Integer bidSizeImplied = currQuote.getBidSizeImplied();
				if(bidSizeImplied != null) {
					JSONUtils.putLong(jsonObject, STRINGS[40], bidSizeImplied);
				}
				break;
			// Ask price and ask time are handled like the bid pair, but a null ask time leaves its
			// key out.
			case ASK_PRICE_CHANGED:
				Long askTime;
				askPrice = currQuote.getAskPrice();
				if(askPrice != null) {
					JSONUtils.putBigDecimal(jsonObject, STRINGS[29], askPrice);
				}
				askTime = currQuote.getAskTime();
				if(askTime != null) {
					JSONUtils.putLong(jsonObject, STRINGS[13], askTime);
				}
				break;
			case NOT_IMPLIED_ASK_SIZE_CHANGED:
				Integer askSizeNotImplied = currQuote.getAskSizeNotImplied();
				if(askSizeNotImplied != null) {
					JSONUtils.putLong(jsonObject, STRINGS[41], askSizeNotImplied);
				}
				break;
			case NOT_IMPLIED_ASK_ORDER_COUNT_CHANGED:
				Integer askOrderCountNotImplied = currQuote.getAskOrderCountNotImplied();
				if(askOrderCountNotImplied != null) {
					JSONUtils.putLong(jsonObject, STRINGS[3], askOrderCountNotImplied);
				}
				break;
			// Business dates are written as strings from getAsYYYYMMDD, like the trade and
			// settlement dates above.
			case SESSION_DATE_CHANGED:
				sessionDate = currQuote.getSessionDate();
				if(sessionDate != null) {
					JSONUtils.putString(jsonObject, STRINGS[12], sessionDate.getAsYYYYMMDD());
				}
				break;
			}
		}

		return jsonObject;
	}
	
	
	/**
	 * Adds the non-implied and implied bid sizes, each counted only if its flag is set and its
	 * value is non-null, e.g. 5 non-implied plus 3 implied gives 8, and only implied 3 present
	 * gives 3.
	 */
	private static void setBidSize(Quote currQuoteEntry, JSONObject currQuote) {
		// Tracks whether any part contributed, so a total of 0 from real zero values is still
		// written while no contributions writes nothing.
		boolean setVal = false;
		int val = 0;
		
		EnumSet<QuoteFlags> flags = currQuoteEntry.getFlags();
		if(flags.contains(QuoteFlags.NOT_IMPLIED_BID_SIZE_CHANGED)) {
			Integer bidSize = currQuoteEntry.getBidSizeNotImplied();
			if(bidSize != null) {
				val += bidSize;
				setVal = true;
			}
		}
		if(flags.contains(QuoteFlags.IMPLIED_BID_SIZE_CHANGED)) { 
			Integer bidSize = currQuoteEntry.getBidSizeImplied();
			if(bidSize != null) {
				val += bidSize;
				setVal = true;
			}
		}
		
		if(setVal) {
			// Writes under the same key createObject uses for the non-implied bid size, so it
			// replaces that entry if one is already in the object.
			currQuote.put(STRINGS[16], val);
		}
	}
	
	/**
	 * Same summing rule as setBidSize, applied to bid order counts; the total replaces the
	 * non-implied bid order count entry.
	 */
	private static void setBidOrderCount(Quote currQuoteEntry, JSONObject currQuote) {
		boolean setVal = false;
		int val = 0;
		
		EnumSet<QuoteFlags> flags = currQuoteEntry.getFlags();
		if(flags.contains(QuoteFlags.NOT_IMPLIED_BID_ORDER_COUNT_CHANGED)) {
			Integer bidOrderCount = currQuoteEntry.getBidOrderCountNotImplied();
			if(bidOrderCount != null) {
				val += bidOrderCount;
				setVal = true;
			}
		}
		if(flags.contains(QuoteFlags.IMPLIED_BID_ORDER_COUNT_CHANGED)) {
			Integer bidOrderCount = currQuoteEntry.getBidOrderCountImplied();
			if(bidOrderCount != null) {
				val += bidOrderCount;
				setVal = true;
			}
		}
		
		if(setVal) {
			currQuote.put(STRINGS[15], val);
		}
	}
	
	/**
	 * Same summing rule for ask sizes, writing under the key createObject uses for the non-implied
	 * ask size.
	 */
	private static void setAskSize(Quote currQuoteEntry, JSONObject currQuote) {
		boolean setVal = false;
		int val = 0;
		
		EnumSet<QuoteFlags> flags = currQuoteEntry.getFlags();
		if(flags.contains(QuoteFlags.NOT_IMPLIED_ASK_SIZE_CHANGED)) {
			Integer askSize = currQuoteEntry.getAskSizeNotImplied();
			if(askSize != null) {
				val += askSize;
				setVal = true;
			}
		}
		if(flags.contains(QuoteFlags.IMPLIED_ASK_SIZE_CHANGED)) {
			Integer askSize = currQuoteEntry.getAskSizeImplied();
			if(askSize != null) {
				val += askSize;
				setVal = true;
			}
		}
		
		if(setVal) {
			currQuote.put(STRINGS[41], val);
		}
	}
	
	/**
	 * Same summing rule for ask order counts, writing under the key createObject uses for the
	 * non-implied ask order count; the total is stored as an Integer, not widened to long.
	 */
	private static void setAskOrderCount(Quote currQuoteEntry, JSONObject currQuote) {
		boolean setVal = false;
		int val = 0;
		
		EnumSet<QuoteFlags> flags = currQuoteEntry.getFlags();
		if(flags.contains(QuoteFlags.NOT_IMPLIED_ASK_ORDER_COUNT_CHANGED)) {
			Integer askOrderCount = currQuoteEntry.getAskOrderCountNotImplied();
			if(askOrderCount != null) {
				val += askOrderCount;
				setVal = true;
			}
		}
		if(flags.contains(QuoteFlags.IMPLIED_ASK_ORDER_COUNT_CHANGED)) {
			Integer askOrderCount = currQuoteEntry.getAskOrderCountImplied();
			if(askOrderCount != null) {
				val += askOrderCount;
				setVal = true;
			}
		}
		
		if(setVal) {
			currQuote.put(STRINGS[3], val);
		}
	}

}
