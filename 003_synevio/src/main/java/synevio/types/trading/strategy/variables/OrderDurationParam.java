/*
 * Binds an enum parameter to OrderDuration, named by pn_OrderDuration and starting at DAY.
 * OrderDuration.INVALID goes to EnumParam as its third constructor argument, and getValue narrows
 * the type.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.OrderDuration;

public class OrderDurationParam extends EnumParam<OrderDuration> {
	private static final long serialVersionUID = 1L;
	public static final String pn_OrderDuration = "OrderDuration";
	public OrderDurationParam() { this(pn_OrderDuration, OrderDuration.DAY); }
	public OrderDurationParam(String name, OrderDuration value) { super(name, value, OrderDuration.INVALID); }
	public OrderDurationParam(OrderDurationParam p) { super(p); }
	@Override public OrderDurationParam copy() { return new OrderDurationParam(this); }
	@Override public OrderDuration getValue() { return super.getValue(); }
}
