/*
 * Quote-server request for market depth on one exchange and one or more symbols. DepthUpdate
 * results are gathered in depths, which starts null.
 */
package synevio.types.jms;

import synevio.types.quotes.DepthUpdate;

import java.util.ArrayList;
import java.util.List;

public class DepthRequestMessage extends QuoteServerRequestMessage {
	
	public DepthRequestMessage() {
		super();
	}
	
	public DepthRequestMessage(String exchange, String symbol) {
		super(exchange, symbol);
	}
	
	public DepthRequestMessage(String exchange, List<String> symbols) {
		super(exchange, symbols);
	}
	
	public ArrayList<DepthUpdate> getDepths() {
		return depths;
	}

	public void setDepths(ArrayList<DepthUpdate> depths) {
		this.depths = depths;
	}

	/**
	 * Initializes and empties the depths collection
	 */
	public void initDepths () {
		// Allocates a fresh list of capacity 20 instead of clearing the old one. addToDepths
		// throws NullPointerException unless this method or setDepths ran first.
		depths = new ArrayList<DepthUpdate>(20);
	}
	
	/**
	 * Adds an item to the depths collection
	 */
	public void addToDepths (DepthUpdate du) {
		depths.add(du);
	}
	
	public ArrayList<DepthUpdate> depths;
}
