/*
 * Describes one trade under investigation: where and what traded, its price, size and time, its
 * block trade kind and investigation status, and a numeric trade ID. Identity rests on tradeID
 * alone. equals and hashCode ignore every other field, so two objects with the same ID but
 * different prices count as the same trade in sets and maps.
 */
package synevio.types.quotes;

import synevio.types.Utils;

import java.math.BigDecimal;

public class InvestigatedTrade
{
    private String exchange;
    private String symbol;
    private BigDecimal price;
    private int size;
    private long dateTime;
    private BlockTrade blockTradeType;
    private InvestigationStatus investigationStatus;
    private long tradeID; //should be unique    

    public InvestigatedTrade(String exchange, String symbol, BigDecimal price, int size, long dateTime, BlockTrade blockTradeType, InvestigationStatus status, long id)
    {
        this.exchange = exchange;
        this.symbol = symbol;
        this.price = price;
        this.size = size;
        this.dateTime = dateTime;
        this.blockTradeType = blockTradeType;
        this.investigationStatus = status;
        this.tradeID = id;
    }
    
    /**
     * Copies field by field, so the copy shares the price and status objects with the source
     * rather than creating new ones.
     */
    public InvestigatedTrade(InvestigatedTrade inv)
    {
        this.exchange = inv.exchange;
        this.symbol = inv.symbol;
        this.price = inv.price;
        this.size = inv.size;
        this.dateTime = inv.dateTime;
        this.blockTradeType = inv.blockTradeType;
        this.investigationStatus = inv.investigationStatus;
        this.tradeID = inv.tradeID;
    }

    public String getExchange()
    {
        return exchange;
    }

    public void setExchange(String exchange)
    {
        this.exchange = exchange;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    public BigDecimal getPrice()
    {
        return price;
    }

    public void setPrice(BigDecimal price)
    {
        this.price = price;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public long getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(long dateTime)
    {
        this.dateTime = dateTime;
    }

    public BlockTrade getBlockTradeType()
    {
        return blockTradeType;
    }

    public void setBlockTradeType(BlockTrade blockTradeType)
    {
        this.blockTradeType = blockTradeType;
    }

    public InvestigationStatus getInvestigationStatus()
    {
        return investigationStatus;
    }

    public void setInvestigationStatus(InvestigationStatus investigationStatus)
    {
        this.investigationStatus = investigationStatus;
    }

    public long getTradeID()
    {
        return tradeID;
    }

    /**
     * Changing the ID changes hashCode and equals. If the object is held in a hash set or used as
     * a map key at that time, it stays filed under the old hash.
     */
    public void setTradeID(long tradeID)
    {
        this.tradeID = tradeID;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Folds the high 32 bits into the low ones before the cast. For tradeID 5, the result is
        // 31 * 1 + 5 = 36.
        result = prime * result + (int) (tradeID ^ (tradeID >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        InvestigatedTrade other = (InvestigatedTrade) obj;
        // Only tradeID is compared, matching hashCode, so equal objects always hash alike.
        if (tradeID != other.tradeID) return false;
        return true;
    }

    public String getExchSym()
    {
        // The combined key format is decided by Utils.encodeExchangeAndSymbol.
        return Utils.encodeExchangeAndSymbol(this.exchange, this.symbol);
    }    
}
