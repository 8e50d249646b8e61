package synevio.types.jms;

public enum FormulaRequestType
{
	INVALID
}
