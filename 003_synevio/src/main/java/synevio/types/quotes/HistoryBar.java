/*
 * Holds one price bar (open, high, low and close as BigDecimal, plus volume, open interest, trade
 * count and end time) and converts it to and from a comma-separated text run. customJsonSerializer
 * appends the eight fields in a fixed order, and customJsonDeserializer reads them back in that
 * order from a shared VarInt cursor, so many bars can sit back to back in one string. Both sides
 * must keep the same field order.
 */
package synevio.types.quotes;

import synevio.types.Defs;
import synevio.types.Parsing;
import synevio.types.Utils;
import synevio.types.VarInt;

import java.math.BigDecimal;

public class HistoryBar
{
    /**
     * Written once per list by HistoryBarArray and handed back to customJsonDeserializer as its
     * version argument.
     */
    public static final int mCustomSerializerVersion = 1;
    public static final String Delim = ",";
    
    public BigDecimal open;
    
    public BigDecimal high;
    
    public BigDecimal low;
    
    public BigDecimal close;
    
    public long volume;
    
    public long openInterest;
    
    public long tradeCount;
    
    public long barEndTime;
        
    public HistoryBar()
    {
        
    }
    
    /**
     * The arguments run volume, tradeCount, openInterest, barEnd, which differs from the field
     * order, so callers must pass them in this order.
     */
    public HistoryBar(BigDecimal open, BigDecimal high, BigDecimal low, BigDecimal close, long volume, long tradeCount, long openInterest, long barEnd)
    {
        super();
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.openInterest = openInterest;
        this.tradeCount = tradeCount;
        this.barEndTime = barEnd;
    }

    public long getOpenInterest()
    {
        return openInterest;
    }

    public void setOpenInterest(long openInterest)
    {
        this.openInterest = openInterest;
    }

    public long getTradeCount()
    {
        return tradeCount;
    }

    public void setTradeCount(long tradeCount)
    {
        this.tradeCount = tradeCount;
    }

    public long getBarEndTime()
    {
        return barEndTime;
    }

    public void setBarEndTime(long barEndTime)
    {
        this.barEndTime = barEndTime;
    }

    //high, low and close are left empty when they equal open
    public void customJsonSerializer(StringBuilder buf)
    {
        // Every field, the last one included, ends with Delim. For example, open 10.5, high 11,
        // low 10.5, close 10.5, volume 200, open interest 0, trade count 3 and end 1000 become
        // "10.5,11,,,200,0,3,1000,".
        buf.append(open.toPlainString());
        buf.append(Delim);
        
        // BigDecimal.equals also compares scale, so a high of 10.50 against an open of 10.5 is
        // still written out.
        if(high.equals(open) == false)        
            buf.append(high.toPlainString());
        buf.append(Delim);
        
        if(low.equals(open) == false)        
            buf.append(low.toPlainString());
        buf.append(Delim);
        
        if(close.equals(open) == false)        
            buf.append(close.toPlainString());
        buf.append(Delim);
        
        buf.append(volume);
        buf.append(Delim);
        
        buf.append(openInterest);
        buf.append(Delim);
        
        buf.append(tradeCount);
        buf.append(Delim);
        
        buf.append(barEndTime);
        buf.append(Delim);
    }

    //empty high, low and close fields fall back to open
    public static HistoryBar customJsonDeserializer(int version, String fromhere, VarInt index)
    {
        HistoryBar ret = new HistoryBar();
        
        // Open is read first because it is the fallback for the next three fields. After each
        // read, index.add(1) steps over the delimiter.
        ret.open = Parsing.readBigDecimal(fromhere, index, Defs.INVALID_BIG_DECIMAL);
        index.add(1);
        
        ret.high = Parsing.readBigDecimal(fromhere, index, ret.open);
        index.add(1);
        
        ret.low = Parsing.readBigDecimal(fromhere, index, ret.open);
        index.add(1);
        
        ret.close = Parsing.readBigDecimal(fromhere, index, ret.open);
        index.add(1);
        
        ret.volume = Parsing.readLong(fromhere, index, -1);
        index.add(1);
        
        ret.openInterest = Parsing.readLong(fromhere, index, -1);
        index.add(1);
        
        ret.tradeCount = Parsing.readLong(fromhere, index, -1);
        index.add(1);
        
        ret.barEndTime = Parsing.readLong(fromhere, index, -1);
        index.add(1);
        
        return ret;
    }
    
    /**
     * Fixed text pieces that toString splices between field values, built once when the class
     * loads.
     */
    private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    
    //XOR-decodes an embedded string
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        // Each char is XORed with a key chosen by its position modulo 5, and the result is
        // interned so equal results share one instance.
        for(int i = 0; i < chars.length; ++i)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public String toString()
    {
        // The table entries are used in the order 4, 1, 3, 6, 7, 2, 0, 8, 5. The end time goes
        // through Utils.formatDateTime, and prices use toPlainString to avoid exponent notation.
        return strings[4] + Utils.formatDateTime(barEndTime) + strings[1] + open.toPlainString() + strings[3] + high.toPlainString() + strings[6] + low.toPlainString() + strings[7] + close.toPlainString() + strings[2] + volume + strings[0] + tradeCount + strings[8]
                + openInterest + strings[5];
    }

    /**
     * Copies references to the price objects, which works because BigDecimal is immutable. With
     * fCopyEnd false, the target keeps its own barEndTime.
     */
    public void copyFrom(HistoryBar bar, boolean fCopyEnd)
    {
        this.open = bar.open;
        this.high = bar.high;
        this.low = bar.low;
        this.close = bar.close;
        this.volume = bar.volume;
        this.openInterest = bar.openInterest;
        this.tradeCount = bar.tradeCount;
        if(fCopyEnd)
            this.barEndTime = bar.barEndTime;
    }

    /**
     * The four prices are drawn by separate calls, so no ordering between high, low, open and
     * close is enforced here.
     */
    public static HistoryBar makeRandomBar()
    {
        HistoryBar ret = new HistoryBar();

        ret.high = Utils.makeRandomBD(8, 0);
        ret.low = Utils.makeRandomBD(8, 0);
        ret.close = Utils.makeRandomBD(8, 0);
        ret.open = Utils.makeRandomBD(8, 0);
        ret.volume = Utils.makeRandomLong(10000000, 0);
        ret.openInterest = Utils.makeRandomLong(10000000, 0);
        ret.tradeCount = Utils.makeRandomLong(10000000, 0);
        ret.barEndTime = Utils.makeRandomLong(10000000, 0);
        return ret;
    }
    
    public boolean equalsAfterSerialization(HistoryBar bar)
    {
        // compareTo ignores scale, so 10.5 and 10.50 match here even though equals would not.
        // Every nested check must pass, otherwise the method returns false.
        if(this.open.compareTo(bar.open) == 0)
        if(this.high.compareTo(bar.high) == 0)
        if(this.low.compareTo(bar.low) == 0)
        if(this.close.compareTo(bar.close) == 0)
        if(this.volume == bar.volume)
        if(this.openInterest == bar.openInterest)
        if(this.tradeCount == bar.tradeCount)
        if(this.barEndTime == bar.barEndTime)
            return true;
        return false;
    }
}
