package synevio.types.trading.strategy.variables;

/** How many of the numbered sub-strategies beside it are in use. */
public class ListOfParam extends IntegerParam {
	private static final long serialVersionUID = 1L;
	public ListOfParam() { this("", 2, 1, 9); }
	public ListOfParam(String name, Integer value, Integer minToShow, Integer maxToShow) { super(name, value, minToShow, maxToShow); }
	public ListOfParam(ListOfParam p) { super(p); }
	@Override public ListOfParam copy() { return new ListOfParam(this); }
	public int getMinToShow() { return min; }
	public int getMaxToShow() { return max; }
}
