/*
 * Carries an order position and an amount; each construction made while ChartContext.flipped is
 * true bumps the static count that PositionUpdateEvent reads.
 */
package synevio.types.positions.events;

import synevio.types.positions.OrderPosition;

import java.math.BigDecimal;

import zenvolio.fast.ChartContext;

public class PositionAmountEvent {
	private OrderPosition position;
	private BigDecimal amount;
		
	public PositionAmountEvent (OrderPosition position, BigDecimal amount){
		this.position = position;
		this.amount = amount;
		
		// only counted while the shared flag is set
		if (ChartContext.flipped){
			count++;
		}
	}
	
	public OrderPosition getPosition (){
		return position;
	}
	
	public BigDecimal getAmount (){
		return amount;
	}
	
	/**
	 * Shared by all instances and never reset in this class.
	 */
	public static int count;
}
