package synevio.types.trading.strategy.variables;

/** The last order event of an actor (an output; its value is the event's string form). */
public class OrderEventParam extends StrategyParam {
	private static final long serialVersionUID = 1L;
	public OrderEventParam() { this(""); }
	public OrderEventParam(String name) {
		super(name, String.class);
		setParamType(StrategyParamType.OUTPUT);
		setVisible(false);
		setEditable(false);
	}
	public OrderEventParam(OrderEventParam p) { super(p); }
	@Override public OrderEventParam copy() { return new OrderEventParam(this); }
	@Override public String getValue() { return (String)super.getValue(); }
}
