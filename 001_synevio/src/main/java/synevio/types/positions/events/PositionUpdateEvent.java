/*
 * Carries an order position, trade account and amount, exposing only the account; construction
 * also toggles the shared ChartContext.flipped flag whenever PositionAmountEvent.count is
 * non-zero.
 */
package synevio.types.positions.events;

import synevio.types.positions.OrderPosition;
import synevio.types.positions.TradePosition;

import java.math.BigDecimal;

import zenvolio.fast.ChartContext;

public class PositionUpdateEvent {
	private OrderPosition position;
	private TradePosition account;
	private BigDecimal amount;
		
	public PositionUpdateEvent (OrderPosition position, TradePosition account, BigDecimal amount){
		// The flag toggles on every construction once the count is non-zero, so two consecutive
		// updates leave it as it was.
		int count = PositionAmountEvent.count;
		this.position = position;
		this.account = account;
		this.amount = amount;
		// flips the shared flag once any amount event has been counted
		if (count != 0){
			ChartContext.flipped = !ChartContext.flipped;
		}
	}
	
	public TradePosition getAccount (){
		return account;
	}
}
