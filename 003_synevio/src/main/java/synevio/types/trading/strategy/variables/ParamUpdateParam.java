package synevio.types.trading.strategy.variables;

/** The last update of parameters of a running strategy (an output; its value is the update's string form). */
public class ParamUpdateParam extends StrategyParam {
	private static final long serialVersionUID = 1L;
	public ParamUpdateParam() { this(""); }
	public ParamUpdateParam(String name) {
		super(name, String.class);
		setParamType(StrategyParamType.OUTPUT);
		setVisible(false);
		setEditable(false);
	}
	public ParamUpdateParam(ParamUpdateParam p) { super(p); }
	@Override public ParamUpdateParam copy() { return new ParamUpdateParam(this); }
	@Override public String getValue() { return (String)super.getValue(); }
}
