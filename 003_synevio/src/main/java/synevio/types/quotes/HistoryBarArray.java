/*
 * Keeps a list of HistoryBar objects together with the exchange, symbol, bar type and period they
 * belong to, and writes or reads the whole set as one comma-separated string. The header holds the
 * list format version, exchange, symbol, bar type, period, bar count and per-bar version. Each bar
 * then appends its own fields.
 */
package synevio.types.quotes;

import synevio.types.Parsing;
import synevio.types.VarInt;

import java.util.ArrayList;

public class HistoryBarArray extends ArrayList<HistoryBar>
{
    private static final long serialVersionUID = 1L;
    
    private static final int mCustomSerializerVersion = 1;
    
    public static final String Delim = ",";
    
    public String exchange;
    
    public String symbol;
    
    public BarType barType;
    
    public int barPeriod;
    
    public HistoryBarArray()
    {
        
    }
    
    public HistoryBarArray(String exch, String sym, BarType barType, int barPeriod, int cnt)
    {
        super(cnt);
        this.exchange = exch;
        this.symbol = sym;
        this.barType = barType;
        this.barPeriod = barPeriod;
    }
    
    /**
     * ArrayList's copy constructor copies the references, so both lists share the same HistoryBar
     * objects.
     */
    public HistoryBarArray(HistoryBarArray ha)
    {
        super(ha);
        this.exchange = ha.exchange;
        this.symbol = ha.symbol;
        this.barType = ha.barType;
        this.barPeriod = ha.barPeriod;
    }
    
    public HistoryBar[] getElements()
    {
        return super.toArray(new HistoryBar[size()]);
    }
    
    public static HistoryBarArray customJsonDeserializer(HistoryBarArray ret, String fromhere, VarInt index)
    {
        int cnt, version, i;
        String exch, sym;
        BarType barType;
        int barPeriod;
        
        // Header fields are read in the order customJsonSerializer writes them. readString takes
        // the delimiter as an argument and is not followed by index.add(1), unlike the numeric
        // reads.
        version = Parsing.readInt(fromhere, index, 1);
        index.add(1);

        exch = Parsing.readString(fromhere, index, Delim);
        sym  = Parsing.readString(fromhere, index, Delim);

        barType = BarType.myValueOf(Parsing.readString(fromhere, index, Delim));

        barPeriod = Parsing.readInt(fromhere, index, 1);
        index.add(1);

        cnt = Parsing.readInt(fromhere, index, 0);
        index.add(1);

        // This second version read is the per-bar version passed to each
        // HistoryBar.customJsonDeserializer call.
        version = Parsing.readInt(fromhere, index, 0);
        index.add(1);

        // A supplied list is reused: its header is overwritten and its old bars are cleared before
        // the cnt new bars are added.
        if(ret != null)
        {
            ret.exchange = exch;
            ret.symbol = sym;
            ret.barType = barType;
            ret.barPeriod = barPeriod;
            ret.clear();
            ret.ensureCapacity(cnt);
        }
        else
            ret = new HistoryBarArray(exch, sym, barType, barPeriod, cnt);

        // All bars share the same index, so each call resumes where the previous one stopped.
        for(i = 0; i < cnt; ++i)
        {
            ret.add(HistoryBar.customJsonDeserializer(version, fromhere, index));
        }
    
        return ret;
    }
    
    public void customJsonSerializer(StringBuilder buf)
    {
        buf.append(mCustomSerializerVersion);
        buf.append(Delim);
        buf.append(exchange.toString());
        buf.append(Delim);
        buf.append(symbol.toString());
        buf.append(Delim);
        buf.append(barType.toString());
        buf.append(Delim);
        buf.append(barPeriod);
        buf.append(Delim);
        
        buf.append(size());
        buf.append(Delim);

        buf.append(HistoryBar.mCustomSerializerVersion);
        buf.append(Delim);

        for(int i = 0; i < size(); ++i)
        {
            get(i).customJsonSerializer(buf);
        }
    }   
 
}
