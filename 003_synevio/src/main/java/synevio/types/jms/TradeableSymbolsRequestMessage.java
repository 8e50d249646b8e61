/*
 * Request for an account's tradeable symbols that expects a reply, is sent as a non-object
 * message, and has maxSyms defaulting to 2000.
 */
package synevio.types.jms;

import java.util.List;

public class TradeableSymbolsRequestMessage extends RequestMessage {

	public List<String> symbols;
	public String account;
	public String error;
	public int maxSyms;

	public TradeableSymbolsRequestMessage() {
		this.expectsReply = true;
		this.objectMessage = false;
		maxSyms = 2000;
	}

}
