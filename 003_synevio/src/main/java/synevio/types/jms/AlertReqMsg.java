/*
 * Holds exchange, symbol and user strings plus a collection of alerts that starts null, and
 * expects a reply. Two class-wide string constants are built once when the class loads.
 */
package synevio.types.jms;

import synevio.types.alerts.AlertInfo;

import java.util.Collection;

public class AlertReqMsg extends RequestMessage 
{
	public static final String ALL_EXCHANGES;
	
	static {
		// Runs two passes keyed by sh, first -1 and then 0. Each pass XORs the characters of tmp
		// with a repeating five-character key and interns the result. The first pass feeds
		// ALL_EXCHANGES and the second feeds ALL_SYMBOLS, and the loop ends once sh reaches 1.
		String tmp = "";
		String exchanges = null;
		String symbols = null;
		
		int sh = -1;
		
		while (sh < 1) {
			char[] c = tmp.toCharArray();
			for (int a = 0, n = c.length; a < n; ++a)
				c[a] ^= "\014\177oM8".charAt(a%5) + 0x00;
			
			switch (sh) {
			case -1:
				// Decoding ALL_EXCHANGES
				exchanges = new String(c).intern();
				tmp = "";
				sh = 0;
				break;
			case 0:
				// Decoding ALL_SYMBOLS
				symbols = new String(c).intern();
				sh = 1;
				break;
			}
		}
		ALL_EXCHANGES = exchanges;
		ALL_SYMBOLS = symbols;
	}
	
	public static final String ALL_SYMBOLS;
	
	public String mForExchange;
	
	public String mForSymbol;
	
	public Collection<AlertInfo> mAlerts;

	public String mUsername;
	
	/**
	 * No constructor argument sets the exchange, symbol or user fields, so they stay null until
	 * assigned.
	 */
	public AlertReqMsg()
	{
		expectsReply = true;
		mAlerts = null;
	}
}
