package synevio.types.formula;

/**
 * The outcome of a formula request; PARSE_ERROR comes with the FormulaResult's parse error detail.
 */
public enum FormulaResultCode
{
	SUCCESS, PARSE_ERROR
}
