/*
 * Presents an order as a pair of objects: desired, the requested order, and current, its latest
 * reported state. Getters read one or both objects and replace null with a per-type invalid
 * sentinel, so callers get INVALID_INT, invalidStr, Defs.INVALID_BIG_DECIMAL or an INVALID enum
 * instead of null. Exchange-symbol, account and side setters write both objects, while the
 * desired/order pairs each write only one. Remaining quantity is not stored; it is derived from
 * order quantity and filled quantity.
 */
package synevio.types.trading.strategy;

import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.trading.SynevioRejectReason;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderEventReason;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderStatus;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.strategy.variables.Formula;

import java.math.BigDecimal;

public class OrderLike implements IActorOrderLike
{
	/**
	 * Never null: the constructor stores a copy of the given request, or a new one when none is
	 * given.
	 */
	OrderRequest desired;
	/**
	 * Exchange symbol, account and side are read from here first and from desired only when this
	 * holds null.
	 */
	OrderUpdate current;
	PotentialState activeState;
	
	/**
	 * Returned for null integers; the remaining-quantity methods check for it before doing
	 * arithmetic.
	 */
	private static final int INVALID_INT = -876542310;

	/**
	 * Returned by invalidIfNull in place of a null string.
	 */
	private static final String invalidStr = decode("");

	// strings are stored masked and decoded once when the class loads
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 98;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 46;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	public OrderLike(OrderRequest desired)
	{
		this.desired = (desired == null) ? new OrderRequest() : desired.copy(false);
		current = new OrderUpdate();
	}

	@Override
	public PotentialState getActive()
	{
		return activeState;
	}
	
	@Override
	public void setActive(PotentialState active, Long setterId)
	{
		activeState = active;
	}


	@Override
	public void setOrderExchSym(Formula<String> formula) 
	{
	}
	
	@Override
	public void setOrderAccount(Formula<String> formula) 
	{
	}
	
	@Override
	public void setOrderSide(Formula<OrderSide> formula) 
	{
	}

	@Override
	public void setDesiredDuration(Formula<OrderDuration> formula)
	{
	}
	
	@Override
	public void setOrderDuration(Formula<OrderDuration> formula)
	{
	}
	
	@Override
	public void setDesiredPrice(Formula<BigDecimal> formula) {
	}

	@Override
	public void setOrderPrice(Formula<BigDecimal> formula) {
	}
	
	@Override
	public void setDesiredAuxPrice(Formula<BigDecimal> formula) {
	}

	@Override
	public void setOrderAuxPrice(Formula<BigDecimal> formula) {
	}
	
	@Override
	public void setDesiredQuantity(Formula<Integer> formula) {
	}

	@Override
	public void setOrderQuantity(Formula<Integer> formula) {
	}

	@Override
	public void setFilledAvgPrice(Formula<BigDecimal> formula) {
	}

	@Override
	public void setRemainingQuantity(Formula<Integer> formula) {
	}

	@Override
	public void setOrderStatus(Formula<EnumAndMsg<OrderStatus>> formula) {
	}
	
	/**
	 * Returns current's value if it is non-null, else desired's, else invalidStr.
	 */
	@Override
	public String getOrderExchSym()
	{
		if (current.getExchSym() != null)
			return current.getExchSym();
		else
			return invalidIfNull(desired.getExchSym());
	}
	
	@Override
	public void setOrderExchSym(String s)
	{
		current.setExchange(Utils.decodeExchange(s));
		current.setSymbol(Utils.decodeSymbol(s));
		desired.setExchange(Utils.decodeExchange(s));
		desired.setSymbol(Utils.decodeSymbol(s));
	}
	
	@Override
	public String getOrderAccount()
	{
		if (current.getAccount() != null)
			return current.getAccount();
		else
			return invalidIfNull(desired.getAccount());
	}
	
	@Override
	public void setOrderAccount(String s)
	{
		current.setAccount(s);
		desired.setAccount(s);
	}
	
	@Override
	public OrderSide getOrderSide()
	{
		// The current value is already non-null here, so the wrapper only ever passes it through.
		if (current.getOrderSide() != null)
			return invalidIfNull(current.getOrderSide());
		else
			return invalidIfNull(desired.getOrderSide());
	}
	
	
	@Override
	public void setOrderSide(OrderSide s)
	{
		current.setOrderSide(s);
		desired.setOrderSide(s);
	}
	
	
	@Override
	public OrderDuration getDesiredDuration()
	{
		// Desired getters read the request; the matching order getters read current.
		return invalidIfNull(desired.getOrderDuration());
	}
	
	@Override
	public void setDesiredDuration(OrderDuration i)
	{
		desired.setOrderDuration(i); 
	}
	
	@Override
	public OrderDuration getOrderDuration()
	{
		return invalidIfNull(current.getOrderDuration());
	}
	
	@Override
	public void setOrderDuration(OrderDuration i)
	{
		current.setOrderDuration(i); 
	}
	

	@Override
	public BigDecimal getDesiredPrice()
	{
		return invalidIfNull(desired.getPrice());
	}
	
	@Override
	public void setDesiredPrice(BigDecimal i)
	{
		desired.setPrice(i); 
	}
	
	@Override
	public BigDecimal getOrderPrice()
	{
		return invalidIfNull(current.getPrice());
	}
	
	@Override
	public void setOrderPrice(BigDecimal i)
	{
		current.setOrderPrice(i); 
	}
	
	
	@Override
	public BigDecimal getDesiredAuxPrice()
	{
		return invalidIfNull(desired.getWithLimitPrice());
	}
	
	@Override
	public void setDesiredAuxPrice(BigDecimal i)
	{
		desired.setWithLimitPrice(i); 
	}
	
	@Override
	public BigDecimal getOrderAuxPrice()
	{
		return invalidIfNull(current.getWithLimitPrice());
	}
	
	@Override
	public void setOrderAuxPrice(BigDecimal i)
	{
		current.setOrderWithLimitPrice(i); 
	}
	
	
	
	@Override
	public Integer getDesiredQuantity()
	{
		return invalidIfNull(desired.getQuantity());
	}
	
	@Override
	public void setDesiredQuantity(Integer i)
	{
		desired.setQuantity(i);
	}
	
	@Override
	public Integer getOrderQuantity()
	{
		return invalidIfNull(current.getQuantity());
	}
	
	@Override
	public void setOrderQuantity(Integer i)
	{
		current.setOrderQuantity(i);
	}
	
	
	@Override
	public BigDecimal getFilledAvgPrice()
	{
		return invalidIfNull(current.getAverageFillPrice());
	}
	
	@Override
	public void setFilledAvgPrice(BigDecimal p)
	{
		current.setAverageFillPrice(p);		
	}
	
	
	@Override
	public Integer getFilledQuantity()
	{
		return invalidIfNull(current.getFillTotalQuantity());
	}
	
	@Override
	public void setFilledQuantity(Integer q)
	{
		current.setFillTotalQuantity(q);
	}
	
	
	/**
	 * Stores filled = order quantity − remaining. For example, an order of 100 with 30 remaining
	 * records 70 filled. An invalid order quantity or an invalid remaining value records
	 * INVALID_INT. orderQ is never null because the getter substitutes the sentinel.
	 */
	@Override
	public void setRemainingQuantity(Integer i)
	{
		Integer orderQ = getOrderQuantity(); 
		if (orderQ.equals(INVALID_INT))
		{
			current.setFillTotalQuantity(INVALID_INT);
		}
		else
		{
			Integer fillQ;
			fillQ = i.equals(INVALID_INT) ? INVALID_INT :  orderQ - i;
			current.setFillTotalQuantity(fillQ);
		}
	}	
	
	
	/**
	 * Derived rather than stored: an order of 100 with 70 filled gives 30. If either quantity is
	 * the sentinel, the result is INVALID_INT.
	 */
	@Override
	public Integer getRemainingQuantity()
	{
		Integer orderQ = getOrderQuantity(); 
		if (orderQ.equals(INVALID_INT))
			return INVALID_INT;
		else
		{
			Integer fillQ = getFilledQuantity();
			if (fillQ.equals(INVALID_INT))
				return INVALID_INT;
			return orderQ - fillQ;
		}
	}
	
	
	@Override
	public OrderStatus getOrderStatus()
	{
		return invalidIfNull(current.getOrderStatus());
	}

	@Override
	public String getOrderStatusMsg()
	{
		// Reads the error text of the current order event reason.
		return invalidIfNull(current.getOrderEventReason().getErrorText());
	}
	
	@Override
	public void setOrderStatus(OrderStatus stat)
	{
		setOrderStatus(stat, "");
	}
	
	/**
	 * An empty text stores a default OrderEventReason. Any other text is stored with reject reason
	 * INVALID, which getOrderStatusMsg then returns.
	 */
	@Override
	public void setOrderStatus(OrderStatus stat, String errorText)
	{
		current.setOrderStatus(stat); 
		current.setOrderEventReason(errorText.equals("") ? new OrderEventReason() : new OrderEventReason(SynevioRejectReason.INVALID, errorText));
	}
	

	/**
	 * Each overload maps null to the invalid sentinel of its type and returns any other value
	 * unchanged.
	 */
	public String invalidIfNull(String s)
	{
		return s ==  null ? invalidStr : s;
	}

	
	public Integer invalidIfNull(Integer i)
	{
		return i ==  null ? INVALID_INT : i;
	}
	
	
	public BigDecimal invalidIfNull(BigDecimal bd)	
	{
		return bd ==  null ? Defs.INVALID_BIG_DECIMAL : bd;
	}
	

	public OrderStatus invalidIfNull(OrderStatus o)	
	{
		return o ==  null ? OrderStatus.INVALID : o;
	}

	public OrderSide invalidIfNull(OrderSide o)	
	{
		return o ==  null ? OrderSide.INVALID : o;
	}

	public OrderDuration invalidIfNull(OrderDuration d)	
	{
		return d ==  null ? OrderDuration.INVALID : d;
	}

	
}
