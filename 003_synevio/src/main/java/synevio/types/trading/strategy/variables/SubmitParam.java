package synevio.types.trading.strategy.variables;

/** The last order request an actor sent (an output; its value is the request's string form). */
public class SubmitParam extends StrategyParam {
	private static final long serialVersionUID = 1L;
	public SubmitParam() { this(""); }
	public SubmitParam(String name) {
		super(name, String.class);
		setParamType(StrategyParamType.OUTPUT);
		setVisible(false);
		setEditable(false);
	}
	public SubmitParam(SubmitParam p) { super(p); }
	@Override public SubmitParam copy() { return new SubmitParam(this); }
	@Override public String getValue() { return (String)super.getValue(); }
}
