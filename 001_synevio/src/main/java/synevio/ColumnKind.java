package synevio;

/**
 * The columns of the account summary's positions table (PositionsFrame), in model order:
 * the identifier of each is its name, looked up in the locales for the header.
 */
public enum ColumnKind
{
	Account(70, true, true),
	Exchange(60, true, true),
	Symbol(80, true, true),
	Description(150, true, true),
	Currency(50, true, true),
	Date(75, true, true),
	Side(45, true, true),
	Quantity(55, true, true),
	Price(70, true, true),
	Last(70, true, true),
	ProfitLoss(80, true, true),
	Value(80, true, true),
	Actions(60, true, false);

	final String label;
	final String id;
	final int width;
	final boolean visible;
	final boolean editable;

	ColumnKind(int width, boolean visible, boolean editable)
	{
		this.label = name();
		this.id = name();
		this.width = width;
		this.visible = visible;
		this.editable = editable;
	}
}
