package synevio.types.formula;

public enum FormulaResultCode
{
	SUCCESS
}
