/*
 * Enum parameter over OrderSide, named by pn_OrderSide and defaulting to BUY. OrderSide.INVALID
 * goes to EnumParam as the third constructor argument, and getValue returns the typed side.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.OrderSide;

public class OrderSideParam extends EnumParam<OrderSide> {
	private static final long serialVersionUID = 1L;
	public static final String pn_OrderSide = "OrderSide";
	public OrderSideParam() { this(pn_OrderSide, OrderSide.BUY); }
	public OrderSideParam(String name, OrderSide value) { super(name, value, OrderSide.INVALID); }
	public OrderSideParam(OrderSideParam p) { super(p); }
	@Override public OrderSideParam copy() { return new OrderSideParam(this); }
	@Override public OrderSide getValue() { return super.getValue(); }
}
