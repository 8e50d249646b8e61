/*
 * Holds one trade print for an exchange and symbol, with nullable fields for price, size, volume,
 * dates and trade classification enums. Most setters record a QuoteFlags entry in the trade's flag
 * set, and updateFrom copies only another trade's flagged fields onto this one, so a partial
 * update carries just what changed. customJsonSerializer writes a compact comma-delimited text
 * form, and customJsonDeserializer reads it back in the same fixed field order, with numeric
 * fields stored as offsets from caller-supplied base values. Ordering comes from compareTo
 * (sequence number, then trade ID) or TTComparator (send time), and equalsAfterSerialization
 * checks a full field-by-field round trip.
 */
package synevio.types.quotes;

import synevio.types.Parsing;
import synevio.types.Utils;
import synevio.types.VarInt;
import synevio.types.account.BusinessDate;
import synevio.types.serialization.SynevioSerializerEnumSet;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.EnumSet;

public class Trade extends MarketData {  
    
    /**
     * Puts the trade into its empty state: numeric fields null, enums at INVALID, both booleans
     * false, a default BusinessDate and an empty flag set. Fields are assigned directly, so no
     * flag is raised, and exchange and symbol are left alone.
     */
    public void init() {
        this.sequenceNumber = null;
        this.price = null;
        this.size = null;
        this.change = null;
        this.totalVolume = null;
        this.tradeDate = new BusinessDate();
        this.tradeSendTime = null;
        this.isCanceled = false;
        this.systemPricedLegType = SystemPricedTrade.INVALID;
        this.investigationStatus = InvestigationStatus.INVALID;
        this.blockTradeType = BlockTrade.INVALID;
        this.tradeID = null;
        this.tickDirection = TickDirection.INVALID;
        this.aggressorSide = AggressorSide.INVALID;
        this.isSettlmentTrade = false;
        this.flags = EnumSet.noneOf(QuoteFlags.class);
    }
    
    /**
     * Delegates with an empty exchange and symbol; INVALID below is built this way.
     */
    public Trade() {
    	this("", "");
    }
        
    /**
     * Calls init after storing exchange and symbol, so a new trade starts with no flags set.
     */
    public Trade(String exchange, String symbol) {
        super();
        this.exchange = exchange;
        this.symbol = symbol;
        init();
    }
    
    /**
     * Assigns every field directly rather than through the setters, then marks the whole
     * QuoteFlags set, so updateFrom with this trade as the source walks every flag. The Long trade
     * date is wrapped in a new BusinessDate.
     */
    public Trade(String exchange, String symbol, Long sequenceNumber, 
    				BigDecimal price, BigDecimal change, Integer size, Long totalVolume, 
    				Long tradeDate, Long tradeSendTime, Boolean isCanceled, TickDirection tickDirection,
    				AggressorSide aggressorSide, Long tradeID, 
    				BlockTrade blockTradeType, SystemPricedTrade systemPricedLegType,
    				InvestigationStatus investigationStatus, Boolean isSettlmentTrade) {
        super();
        this.exchange = exchange;
        this.symbol = symbol;
        this.sequenceNumber = sequenceNumber;
        this.price = price;
        this.change = change;
        this.size = size;
        this.totalVolume = totalVolume;
        this.tradeDate = new BusinessDate(tradeDate);
        this.tradeSendTime = tradeSendTime;
        this.isCanceled = isCanceled;
        this.tickDirection = tickDirection;
        this.aggressorSide = aggressorSide;
        this.tradeID = tradeID;
        this.blockTradeType = blockTradeType;
        this.systemPricedLegType = systemPricedLegType;
        this.investigationStatus = investigationStatus;
        this.flags = EnumSet.allOf(QuoteFlags.class);
        this.isSettlmentTrade = isSettlmentTrade;
    }
    
    /**
     * Fills every field through copyFrom; the superclass part comes from the implicit no-argument
     * super constructor.
     */
    public Trade(Trade ori) {
        copyFrom(ori);
    }
    
    /**
     * Values and references are taken over as they are, so both trades point to the same tradeDate
     * object. The flag set is rebuilt as a new EnumSet, so later setter calls on either trade
     * leave the other's flags unchanged. other.flags must be non-null, because addAll rejects
     * null.
     */
    public void copyFrom(Trade other) {
        this.exchange = other.exchange;
        this.symbol = other.symbol;
        this.sequenceNumber = other.sequenceNumber;
        this.price = other.price;
        this.size = other.size;
        this.change = other.change;
        this.totalVolume = other.totalVolume;
        this.tradeDate = other.tradeDate;
        this.tradeSendTime = other.tradeSendTime;
        this.isCanceled = other.isCanceled;
        this.systemPricedLegType = other.systemPricedLegType;
        this.investigationStatus = other.investigationStatus;
        this.blockTradeType = other.blockTradeType;
        this.tradeID = other.tradeID;
        this.tickDirection = other.tickDirection;
        this.aggressorSide = other.aggressorSide;
        this.isSettlmentTrade = other.isSettlmentTrade;
        this.flags = EnumSet.noneOf(QuoteFlags.class);
        this.flags.addAll(other.flags);
    }
    
    public Trade copy() {
        return new Trade(this);
    }
    
    /**
     * For each flag in other, the matching value is copied through this trade's own setter, which
     * adds the same flag here, so this trade's flags become the union of both sets. Fields whose
     * flag is absent keep their value. Example: if other carries only LAST_TRADE_PRICE_CHANGED and
     * TOTAL_VOLUME_CHANGED, only price and totalVolume change.
     */
    public void updateFrom(Trade other) {
        // isSettlmentTrade has no change flag, so it is copied on every call.
        isSettlmentTrade = other.isSettlmentTrade;

        for (QuoteFlags flag : other.getFlags()) {
            switch (flag) {
                case LAST_TRADE_PRICE_CHANGED:
                	setPrice(other.getPrice());
                    break;
                case LAST_TRADE_SIZE_CHANGED:
                    setSize(other.getSize());
                    break;
                case CHANGE_CHANGED:
                    setChange(other.getChange());
                    break;
                case TOTAL_VOLUME_CHANGED:
                    setTotalVolume(other.getTotalVolume());
                    break;
                case AGGRESSOR_SIDE_CHANGED:
                    setAggressorSide(other.getAggressorSide());
                    break;
                case TICK_DIRECTION_CHANGED:
                    setTickDirection(other.getTickDirection());
                    break;
                case TRADE_DATE_CHANGED:
                    // Goes through the BusinessDate setter, which adds TRADE_DATE_CHANGED here
                    // only when the date differs.
                    setTradeDate(other.getTradeDate());
                    break;
                case LAST_TRADE_SEND_TIME_CHANGED:
                    setTradeSendTime(other.getTradeSendTime());
                    break;
                case CANCELED_STATUS_CHANGED:
                    setIsCanceled(other.getIsCanceled());
                    break;
                case SYSTEM_TRADE_TYPE_CHANGED:
                    setSystemPricedLegType(other.getSystemPricedLegType());
                    break;
                case INVESTIGATION_STATUS_CHANGED:
                    setInvestigationStatus(other.getInvestigationStatus());
                    break;
                case BLOCK_TRADE_TYPE_CHANGED:
                    setBlockTradeType(other.getBlockTradeType());
                    break;
		case TRADE_ID_CHANGED:
		    setTradeID(other.getTradeID());
                    break;
                // A flag with no case here reaches this assertion; with assertions disabled it is
                // skipped.
                default:
                    assert(false);
                    break;
            }
        }
    }
    
    public BlockTrade getBlockTradeType() {
        return blockTradeType;
    }

    /**
     * Like the other market-field setters, records its flag even when the new value equals the old
     * one.
     */
    public void setBlockTradeType(BlockTrade blockTradeType) {
        flags.add(QuoteFlags.BLOCK_TRADE_TYPE_CHANGED);
        this.blockTradeType = blockTradeType;
    }

    public SystemPricedTrade getSystemPricedLegType() {
        return systemPricedLegType;
    }

    public void setSystemPricedLegType(SystemPricedTrade priceLegType) {
        flags.add(QuoteFlags.SYSTEM_TRADE_TYPE_CHANGED);
        this.systemPricedLegType = priceLegType;
    }

    public InvestigationStatus getInvestigationStatus() {
        return investigationStatus;
    }

    public void setInvestigationStatus(InvestigationStatus investigationStatus) {
        flags.add(QuoteFlags.INVESTIGATION_STATUS_CHANGED);
        this.investigationStatus = investigationStatus;
    }

    public Long getTradeID() {
        return tradeID;
    }

    public void setTradeID(Long tradeID) {
        flags.add(QuoteFlags.TRADE_ID_CHANGED);
        this.tradeID = tradeID;
    }
    
    public TickDirection getTickDirection() {
        return tickDirection;
    }

    public void setTickDirection(TickDirection tickDirection) {
        flags.add(QuoteFlags.TICK_DIRECTION_CHANGED);
        this.tickDirection = tickDirection;
    }

    public AggressorSide getAggressorSide() {
        return aggressorSide;
    }

    public void setAggressorSide(AggressorSide aggressorSide) {
        flags.add(QuoteFlags.AGGRESSOR_SIDE_CHANGED);
        this.aggressorSide = aggressorSide;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        flags.add(QuoteFlags.LAST_TRADE_PRICE_CHANGED);
        this.price = price;
    }

	public BigDecimal getChange() {
		return change;
	}

    public void setChange(BigDecimal lastChange) {
        flags.add(QuoteFlags.CHANGE_CHANGED);
        this.change = lastChange;
	}
    
    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        flags.add(QuoteFlags.LAST_TRADE_SIZE_CHANGED);
        this.size = size;
    }

	public Long getTotalVolume() {
		return totalVolume;
	}

    public void setTotalVolume(Long totalVolume) {
        flags.add(QuoteFlags.TOTAL_VOLUME_CHANGED);
        this.totalVolume = totalVolume;
	}

    public BusinessDate getTradeDate() {
        return tradeDate;
    }

    /**
     * Unlike the other setters, raises TRADE_DATE_CHANGED only when there was no date before or
     * the new one is not equal to it, so setting the same date twice leaves the flags untouched.
     * The value is stored either way.
     */
    public void setTradeDate(BusinessDate tradeDate) {
        if ((this.tradeDate == null) || (!this.tradeDate.equals(tradeDate))) {
            flags.add(QuoteFlags.TRADE_DATE_CHANGED);
        }
        this.tradeDate = tradeDate;
    }

    /**
     * A null time maps to a default BusinessDate instead of null, matching what init stores.
     */
    public void setTradeDate(Long time) {
        if (time == null) {
            setTradeDate(new BusinessDate());
            return;
        }
        setTradeDate(new BusinessDate(time));
    }

    public Long getTradeSendTime() {
		return tradeSendTime;
	}

    public void setTradeSendTime(Long tradeSendTime) {
        flags.add(QuoteFlags.LAST_TRADE_SEND_TIME_CHANGED);
        this.tradeSendTime = tradeSendTime;
	}

    /**
     * Returns the same boxed value as getIsCanceled, which may be null.
     */
    public Boolean isCanceled() {
        return isCanceled;
    }
    
    public Boolean getIsCanceled() {
        return isCanceled;
    }
   
    public void setIsCanceled(Boolean isCanceled) {
        flags.add(QuoteFlags.CANCELED_STATUS_CHANGED);
        this.isCanceled = isCanceled;
    }

    public String getExchange() {
        return exchange;
    }
    
    /**
     * Exchange, symbol and the settlement flag change without raising any flag, so updateFrom
     * never carries exchange or symbol.
     */
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
    
    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    
    public Long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        flags.add(QuoteFlags.SEQUENCE_NUMBER_CHANGED);
        this.sequenceNumber = sequenceNumber;
    }
    
    public boolean getIsSettlmentTrade() {
        return isSettlmentTrade;
    }
    
    public void setIsSettlmentTrade(boolean isSettlement) {
        this.isSettlmentTrade = isSettlement;
    }
    
    /**
     * Returns the live set, not a copy, so a caller that modifies it changes this trade's change
     * record.
     */
    public EnumSet<QuoteFlags> getFlags() {
        return flags;
    }
    
    /**
     * Stores the given set itself, so it is shared with the caller.
     */
    public void setFlags(EnumSet<QuoteFlags> flags) {
        this.flags = flags;
    }
    
    /**
     * Clears the change record in place, or creates an empty set if none exists, so setters can
     * add flags afterwards.
     */
    public void resetFlags() {
        if (flags != null) {
            flags.clear();
        } else {
            flags = EnumSet.noneOf(QuoteFlags.class);
        }
    }
    
    // Attributes
    private String exchange;
    private String symbol;
    /**
     * When present, drives equals, hashCode and compareTo.
     */
    private Long sequenceNumber;

    private BigDecimal price;
    private BigDecimal change;
    private Integer size;
    private Long totalVolume;
    private BusinessDate tradeDate;
    private Long tradeSendTime;
    /**
     * isCanceled and isSettlmentTrade are boxed so the text form can carry null for them.
     */
    private Boolean isCanceled;
    private TickDirection tickDirection;
    private AggressorSide aggressorSide;
    private Long tradeID;
    private BlockTrade blockTradeType;
    private SystemPricedTrade systemPricedLegType;
    private InvestigationStatus investigationStatus;
    private Boolean isSettlmentTrade;
    

    /**
     * Fields set since the last resetFlags; read by updateFrom and written last by
     * customJsonSerializer.
     */
    private EnumSet<QuoteFlags> flags;

    /**
     * Mixes exchange and symbol, then the low 32 bits of the sequence number when present,
     * otherwise the total volume folded to 32 bits. Example: totalVolume 4294967301 (2^32+5) XOR
     * its upper half 1 leaves low bits 4, so 4 is added after multiplying by 31.
     */
    @Override
    public int hashCode() {
    	final int prime = 31;
    	int result = 1;
	    result = prime * result + ((exchange == null) ? 0 : exchange.hashCode());
	    result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
        if (sequenceNumber != null) {
            result = prime * result + sequenceNumber.intValue();
        } else if (totalVolume != null) {
            result = prime * result + (int) (totalVolume ^ (totalVolume >>> 32));
        }
        return result;
    }
    
    
	/**
	 * Joins size, exchange:symbol, plain-notation price and the formatted send time with
	 * separator; price must be non-null, since toPlainString is called on it.
	 */
	@Override
    public String toString() {
	    return size + " " + exchange + ":" + symbol + separator + price.toPlainString() + separator + 
            Utils.formatDateTime3(tradeSendTime, null);
    }
    
    /**
     * When both trades have a sequence number, only sequenceNumber plus exchange.hashCode() is
     * compared, and symbol and every other field are ignored. Example: sequence 10 on the same
     * exchange on both sides gives equal sums and true. Otherwise exchange and symbol must match,
     * a null symbol on either side gives false, and totalVolume counts only if both sides have it.
     * The argument must be a Trade with a non-null exchange, since it is cast directly.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        Trade otherTrade = (Trade)other;
        
        if ((sequenceNumber != null) && (otherTrade.sequenceNumber != null)) {
            long thisSeq = sequenceNumber + exchange.hashCode();
            long otherSeq = otherTrade.sequenceNumber + otherTrade.exchange.hashCode();
            return (thisSeq == otherSeq);
        }
        
        if (!exchange.equals(otherTrade.exchange)) return false;
        if ((symbol == null) || (otherTrade.symbol == null)) return false;
        if (!symbol.equals(otherTrade.symbol)) return false;
        if ((totalVolume != null) && (otherTrade.totalVolume != null)) {
            if (!totalVolume.equals(otherTrade.totalVolume)) return false; 
        }
        
        return true;
    }
    
    /**
     * Compares every stored field, flags included, through the Utils equality helpers. The trade
     * date is compared by getEndOfDay, so both tradeDate values, like exchange and symbol, must be
     * non-null.
     */
    public boolean equalsAfterSerialization(Trade other) {
        if (!exchange.equals(other.exchange)) return false;
        if (!symbol.equals(other.symbol)) return false;
        if (!Utils.equalLong(sequenceNumber, other.sequenceNumber)) return false;
        if (!Utils.equalBigDecimal(price, other.price)) return false;
        if (!Utils.equalBigDecimal(change, other.change)) return false;
        if (!Utils.equalInteger(size, other.size)) return false;
        if (!Utils.equalLong(totalVolume, other.totalVolume)) return false;
        if (!Utils.equalLong(tradeDate.getEndOfDay(), other.tradeDate.getEndOfDay())) return false;
        if (!Utils.equalLong(tradeSendTime, other.tradeSendTime)) return false;
        if (!Utils.equalBoolean(isCanceled, other.isCanceled)) return false;
        if (!Utils.equalEnum(tickDirection, other.tickDirection)) return false;
        if (!Utils.equalEnum(aggressorSide, other.aggressorSide)) return false;
        if (!Utils.equalBoolean(isSettlmentTrade, other.isSettlmentTrade)) return false;
        if (!Utils.equalLong(tradeID, other.tradeID)) return false;
        if (!Utils.equalEnum(blockTradeType, other.blockTradeType)) return false;
        if (!Utils.equalEnum(systemPricedLegType, other.systemPricedLegType)) return false;
        if (!Utils.equalEnum(investigationStatus, other.investigationStatus)) return false;
        if (!Utils.equalEnumSet(flags, other.flags)) return false;
        
        return true;
    }

    /**
     * Fills each field from the Utils random generators, which can return null, as the tradeDate
     * check shows; a null number gives a null tradeDate rather than a default BusinessDate.
     */
    public static Trade makeRandomTrade() {
        Trade trade = new Trade();
        trade.exchange = Utils.makeRandomString(3);
        trade.symbol = Utils.makeRandomString(8);
        trade.sequenceNumber = Utils.makeRandomLong(100000L, 0.1);
        trade.price = Utils.makeRandomBD(8, 0.1);
        trade.change = Utils.makeRandomBD(8, 0.1);
        trade.size = Utils.makeRandomInteger(300, 0.1);
        trade.totalVolume = Utils.makeRandomLong(1000000L, 0.1);
        Long num = Utils.makeRandomLong(1000000L, 0.1);
        trade.tradeDate = num == null ? null : new BusinessDate(num);
        trade.tradeSendTime = Utils.makeRandomLong(1000000L, 0.1);
        trade.isCanceled = Utils.makeRandomBoolean(0.1);
        trade.tickDirection = Utils.makeRandomEnum(TickDirection.class, 0.1);
        trade.aggressorSide = Utils.makeRandomEnum(AggressorSide.class, 0.1);
        trade.isSettlmentTrade = Utils.makeRandomBoolean(0.1);
        trade.tradeID = Utils.makeRandomLong(100000000L, 0.1);
        trade.blockTradeType = Utils.makeRandomEnum(BlockTrade.class, 0.1);
        trade.systemPricedLegType = Utils.makeRandomEnum(SystemPricedTrade.class, 0.1);
        trade.investigationStatus = Utils.makeRandomEnum(InvestigationStatus.class, 0.1);
        trade.flags = Utils.makeRandomEnumSet(QuoteFlags.class, 0.1); 

        return trade;
    }
    
    /**
     * Reads one trade from json starting at index, in the order customJsonSerializer writes, and
     * leaves index past it. Numeric fields are offsets: with mSeqBase 1000 and a stored 25,
     * sequenceNumber becomes 1025. Each index.add(1) skips the comma after a field.
     */
    public static Trade customJsonDeserializer(int version, Long mSeqBase, BigDecimal mPriceBase, BigDecimal mChangeBase,
	     Long mVolBase, Long mEodTimeBase, Long mSendTimeBase, Long mTradeIdBase, String exc, String sym, String json, VarInt index) {
    	Trade trade = new Trade(exc, sym);
    	int iValue;
    	long lValue;
    	char cValue;
		// -999999 is passed as the default and then treated as absent, giving null; the same
		// marker serves size, volume, trade date, send time and trade ID.
		iValue = Parsing.readInt(json, index, -999999); 
    	if (iValue == -999999) {
    		trade.sequenceNumber = null;
    	} else {
 	       trade.sequenceNumber = mSeqBase + iValue;
    	}
 	   index.add(1);
 	   // A missing price stays null; otherwise the base is added back, e.g. 1.25 plus base 100.00
 	   // gives 101.25.
 	   trade.price = Parsing.readBigDecimal(json, index, null);
 	   if (trade.price != null) {
 		   trade.price = trade.price.add(mPriceBase);
 	   }
	   index.add(1);
 	   trade.change = Parsing.readBigDecimal(json, index, null);
 	   if (trade.change != null) {
 		   trade.change = trade.change.add(mChangeBase);
 	   }
	   index.add(1);
	   iValue = Parsing.readInt(json, index, -999999);
	   if (iValue == -999999) {
		   trade.size = null;
	   } else {
		   trade.size = iValue;
	   }
	   index.add(1);
	   lValue = Parsing.readLong(json, index, -999999L);
	   if (lValue == -999999L) {
		   trade.totalVolume = null;
	   } else {
		   trade.totalVolume = mVolBase +lValue;
	   }
	   index.add(1);
	   lValue = Parsing.readLong(json, index, -999999L);
	   if (lValue == -999999L) {
		   trade.tradeDate = null; 
	   } else {
		   // The stored offset is added to mEodTimeBase and wrapped in a BusinessDate.
		   trade.tradeDate = new BusinessDate(mEodTimeBase + lValue);
	   }
	   index.add(1);
	   lValue = Parsing.readLong(json, index, -999999L);
	   if (lValue == -999999L) {
		   trade.tradeSendTime = null;
	   } else {
		   trade.tradeSendTime = mSendTimeBase + lValue;
	   }
	   index.add(1);
	   // The two boolean fields are single characters with no comma after them, so index is not
	   // advanced by hand here. A comma in their place means null, '1' means true and any other
	   // character false.
	   cValue = Parsing.readChar(json, index, 'X');
	   if (cValue == Delim.charAt(0)) {
		   trade.isCanceled = null;
	   } else {
		   trade.isCanceled = (cValue == '1') ? true : false;
	   }
	   cValue = Parsing.readChar(json, index, 'X');
	   if (cValue == Delim.charAt(0)) {
		   trade.isSettlmentTrade = null;
	   } else {
		   trade.isSettlmentTrade = (cValue == '1') ? true : false;
	   }
	   // -1 marks an absent value for the two integer-coded enums, which are rebuilt through
	   // valueOf.
	   iValue = Parsing.readInt(json, index, -1);
	   if (iValue == -1) {
		   trade.tickDirection = null;
	   } else {
		   trade.tickDirection = TickDirection.valueOf(iValue);
	   }
	   index.add(1);
	   iValue = Parsing.readInt(json, index, -1);
	   if (iValue == -1) {
		   trade.aggressorSide = null;
	   } else {
		   trade.aggressorSide = AggressorSide.valueOf(iValue);
	   }
	   index.add(1);
	   lValue = Parsing.readLong(json, index, -999999L);
	   if (lValue == -999999L) {
		   trade.tradeID = null;
	   } else {
		   trade.tradeID = mTradeIdBase + lValue;
	   }
	   index.add(1);
	   cValue = Parsing.readChar(json, index, (char) 0x0);
	   if (cValue == '\uf6f7') {
		   trade.blockTradeType = null;
	   } else {
		   trade.blockTradeType = BlockTrade.valueOf(cValue);
	   }
	   cValue = Parsing.readChar(json, index, (char) 0x0);
	   if (cValue == '\uf6f7') {
		   trade.systemPricedLegType = null;
	   } else { 
		   trade.systemPricedLegType = SystemPricedTrade.valueOf(cValue);
	   }
	   cValue = Parsing.readChar(json, index, (char) 0x0);
	   if (cValue == '\uf6f7') {
		   trade.investigationStatus = null;
	   } else {
		   trade.investigationStatus = InvestigationStatus.valueOf(cValue);
	   }
	   // The flag set closes the record and is read from the same index.
	   trade.flags = SynevioSerializerEnumSet.customJsonDeserializer(json, index);
	   return trade;
    }
    
    /**
     * Appends this trade as comma-separated fields, each numeric one written as its difference
     * from the matching base, so the reader must be given the same bases. Example: sequenceNumber
     * 1025 with mSeqBase 1000 writes 25. A null field writes nothing before its comma, leaving an
     * empty slot.
     */
    public void customJsonSerializer(StringBuilder jsonStringBuilder, Long mSeqBase, BigDecimal mPriceBase, BigDecimal mChangeBase,
	    Long mVolBase, Long mEodTimeBase, Long mSendTimeBase, Long mTradeIdBase) {
        if (sequenceNumber != null) jsonStringBuilder.append(sequenceNumber - mSeqBase);
        jsonStringBuilder.append(Delim);
        if (price != null) jsonStringBuilder.append(price.subtract(mPriceBase).toPlainString());
        jsonStringBuilder.append(Delim);
        if (change != null) jsonStringBuilder.append(change.subtract(mChangeBase).toPlainString());
        jsonStringBuilder.append(Delim);
        if (size != null) jsonStringBuilder.append(size);
        jsonStringBuilder.append(Delim);
        if (totalVolume != null) jsonStringBuilder.append(totalVolume - mVolBase);
        jsonStringBuilder.append(Delim);
        // Written as getAsTime minus mEodTimeBase; the reader rebuilds the date with new
        // BusinessDate from the sum.
        if (tradeDate != null) jsonStringBuilder.append(tradeDate.getAsTime() - mEodTimeBase);
        jsonStringBuilder.append(Delim);
        if (tradeSendTime != null) jsonStringBuilder.append(tradeSendTime - mSendTimeBase); 
        jsonStringBuilder.append(Delim);
        // Flags are written as a single character; the delimiter stands in for null
        if (isCanceled != null) { 
            jsonStringBuilder.append(isCanceled ? "1" : "0");
        } else {
            jsonStringBuilder.append(Delim);
        }
        // Example: isCanceled true and isSettlmentTrade null give the two characters 1 and a
        // comma, followed directly by the tick direction value.
        if (isSettlmentTrade != null) { 
            jsonStringBuilder.append(isSettlmentTrade ? "1" : "0");
        } else {
            jsonStringBuilder.append(Delim);
        }
        
        // Integer-coded enums go out by value with a comma after each, unlike the boolean and char
        // fields around them.
        if (tickDirection != null) jsonStringBuilder.append(tickDirection.value());
        jsonStringBuilder.append(Delim);
        if (aggressorSide != null) jsonStringBuilder.append(aggressorSide.value());
        jsonStringBuilder.append(Delim);
        if (tradeID != null) jsonStringBuilder.append(tradeID - mTradeIdBase);
        jsonStringBuilder.append(Delim);
        // Each of these three enums takes one character and no comma, so the reader tells them
        // apart only by position.
        if (blockTradeType != null) {
	        jsonStringBuilder.append(blockTradeType.charValue());
	    } else {
	    	jsonStringBuilder.append('\uf6f7');
	    }
	    if (systemPricedLegType != null) {
	        jsonStringBuilder.append(systemPricedLegType.charValue());
	    } else {
	    	jsonStringBuilder.append('\uf6f7');
	    }
	    if (investigationStatus != null) {
	        jsonStringBuilder.append(investigationStatus.charValue());
	    } else {
	    	jsonStringBuilder.append('\uf6f7');
	    }
        // Flags go last, matching the reader's final step.
        SynevioSerializerEnumSet.customJsonSerializer(jsonStringBuilder, flags);
	}
	// Custom Serializer Version
	public static final int mCustomSerializerVersion = 1;

    /**
     * Orders by sequence number, with a missing one before any present one; equal sequence numbers
     * fall back to tradeID, again with null first. Example: sequence 5 against 7 gives -1, and
     * sequence 7 on both with trade IDs 30 against 12 gives 1. Two trades without sequence numbers
     * compare as 0 whatever their tradeID.
     */
    public int compareTo(Trade other) {
        if ((sequenceNumber == null) || (other.sequenceNumber == null)) {
            return ((sequenceNumber == null) && (other.sequenceNumber == null)) ? 0 : ((sequenceNumber == null) ? -1 : 1);
        } 
        if (sequenceNumber.equals(other.sequenceNumber)) {
            if (tradeID == null && other.tradeID == null) {
                return 0;
            }
            if (tradeID == null || other.tradeID == null) {
                return (tradeID == null && other.tradeID != null) ? -1 : 1;
            }
            return Long.signum(tradeID - other.tradeID);            
        }
        return Long.signum(sequenceNumber - other.sequenceNumber);
    }
    
    /**
     * Shared placeholder built by the no-argument constructor, so it holds init's defaults under
     * an empty exchange and symbol.
     */
    public static final Trade INVALID = new Trade();

    /**
     * Builds the combined key through Utils.encodeExchangeAndSymbol.
     */
    public String getExchSym() {return Utils.encodeExchangeAndSymbol(exchange, symbol);}

	/**
	 * Set once in the static block below and used only by toString.
	 */
	private static final String separator;
	/**
	 * Separates fields in the custom text form and, for the two boolean fields, also stands for
	 * null.
	 */
	public static final String Delim = ",";

	/**
	 * Orders trades by tradeSendTime alone; both values must be non-null, since Long.compareTo is
	 * called on them directly.
	 */
	public static class TradeTimeComparator implements Comparator<Trade> {
		@Override
		public int compare(Trade x, Trade y) {
			return x.tradeSendTime.compareTo(y.tradeSendTime);		
		}
	} 
	/**
	 * Shared instance of the stateless comparator.
	 */
	public static final TradeTimeComparator TTComparator = new TradeTimeComparator();
	/**
	 * Builds separator at class load by XORing each character of the source string with a key that
	 * cycles every five positions, then interns the result.
	 */
	static
	{
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 118;
					break;
			}
			chars[i] ^= key;
		}
		separator = new String(chars).intern();
	}
}
