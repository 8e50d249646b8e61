/*
 * A strategy parameter holding plain text, whose default and invalid values are both the empty
 * string; the no-argument and name-only constructors start it empty.
 */
package synevio.types.trading.strategy.variables;

public class StringParam extends StrategyParam {
	private static final long serialVersionUID = 1L;
	public StringParam() { this("", ""); }
	public StringParam(String name) { this(name, ""); }
	public StringParam(String name, String value) { super(name, String.class); setValue(value); }
	public StringParam(StringParam p) { super(p); }
	@Override public StringParam copy() { return new StringParam(this); }
	@Override public String getValue() { return (String)super.getValue(); }
	@Override public Object getValueDefault() { return ""; }
	@Override public Object getValueInvalid() { return ""; }
}
