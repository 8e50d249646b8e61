package synevio.types.trading.strategy.variables;

import java.util.List;

/** An order as a group of parameters (account, symbol, side, quantity, type, prices, duration). */
public class OrderParam extends SubStrategyParam {
	private static final long serialVersionUID = 1L;
	public OrderParam() { }
	public OrderParam(String name, String actorType, List<StrategyParam> subParams) { super(name, actorType, actorType, "", "", null, subParams); }
	public OrderParam(OrderParam p) { super(p); }
	@Override public OrderParam copy() { return new OrderParam(this); }
}
