/*
 * Keeps the exchange/symbol entries of a quote server request as encoded strings in exchSyms,
 * which every constructor creates empty before adding to it. addSymbol(exchange, symbol) encodes
 * through Utils, while addSymbol(exchSym) and the list constructor store strings that are already
 * encoded. getExchange and getSymbol decode only the first entry, so they need a non-empty list.
 */
package synevio.types.jms;

import synevio.types.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for quote server requests that carry a list of encoded exchange/symbol entries.
 * 
 */
public abstract class QuoteServerRequestMessage extends RequestMessage
{
    public static boolean z;
    public ArrayList<String>	exchSyms;

	public QuoteServerRequestMessage()
	{
		super();
		exchSyms = new ArrayList<String>();
	}

	public QuoteServerRequestMessage(String exchange, String symbol)
	{
		this();
		addSymbol(exchange, symbol);
	}

	public QuoteServerRequestMessage(String exchange, List<String> symbols)
	{
		this();
		for (String sym: symbols)
		{
			addSymbol(exchange, sym);
		}
	}
	
    public QuoteServerRequestMessage(List<String> symbols)
    {
        this();
        exchSyms.addAll(symbols);
    }

	public String getExchange()
	{
		// An empty list makes get(0) throw IndexOutOfBoundsException.
		return Utils.decodeExchange(exchSyms.get(0));
	}

	public String getSymbol()
	{
		return Utils.decodeSymbol(exchSyms.get(0));
	}

    public void addSymbol(String exchange, String symbol)
	{
		exchSyms.add(Utils.encodeExchangeAndSymbol(exchange, symbol));
	}

    public void addSymbol(String exchSym) {
        exchSyms.add(exchSym);
    }

	public ArrayList<String> getExchSyms()
    {
        return exchSyms;
    }

    /**
     * Stores the given list itself. A null here is handled by the two string methods but not by
     * getExchange, getSymbol or addSymbol.
     */
    public void setExchSyms(ArrayList<String> exchSyms)
    {
        this.exchSyms = exchSyms;
    }

    /**
     * Joins the raw encoded entries with commas: two entries A and B give "A,B". A null list gives
     * an empty string.
     */
    public String getSymbolsToString()
    {
        if (exchSyms == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String encodedExchange: exchSyms)
        {
            if (sb.length() > 0) sb.append(",");
            sb.append(encodedExchange);
        }
        return sb.toString();
    }


    /**
     * Appends decoded symbols only, not exchanges, with a space before the first symbol and commas
     * between the rest. A prefix P with entries decoding to A and B gives "P A,B".
     */
    public String toString()
    {
        String prefix = super.toString();
        if (exchSyms == null) return prefix;

        StringBuilder sb = new StringBuilder(prefix);
        for (String encodedExchange: exchSyms)
        {
            if (sb.length() > prefix.length())
        	{ 
        		sb.append(","); 
        	}
            else sb.append(" ");
            sb.append(Utils.decodeSymbol(encodedExchange));
        }
        return sb.toString();
    }

}
