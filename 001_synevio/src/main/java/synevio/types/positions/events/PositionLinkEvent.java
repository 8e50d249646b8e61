/*
 * Pairs an OrderContext with a TradePosition, both set only through the constructor.
 */
package synevio.types.positions.events;

import synevio.types.positions.OrderContext;
import synevio.types.positions.TradePosition;

public class PositionLinkEvent {
	private OrderContext position;
	private TradePosition account;
		
	public PositionLinkEvent (OrderContext position, TradePosition account){
		this.position = position;
		this.account = account;
	}
}
