/*
 * Enum parameter over OrderType, named by pn_OrderType and defaulting to LIMIT. OrderType.INVALID
 * goes to EnumParam as the third constructor argument, and getValue returns the typed order type.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.OrderType;

public class OrderTypeParam extends EnumParam<OrderType> {
	private static final long serialVersionUID = 1L;
	public static final String pn_OrderType = "OrderType";
	public OrderTypeParam() { this(pn_OrderType, OrderType.LIMIT); }
	public OrderTypeParam(String name, OrderType value) { super(name, value, OrderType.INVALID); }
	public OrderTypeParam(OrderTypeParam p) { super(p); }
	@Override public OrderTypeParam copy() { return new OrderTypeParam(this); }
	@Override public OrderType getValue() { return super.getValue(); }
}
