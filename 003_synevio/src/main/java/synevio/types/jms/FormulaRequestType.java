/*
 * Kinds of formula request; INVALID is a constant like any other.
 */
package synevio.types.jms;

public enum FormulaRequestType
{
	INVALID, FORMULAS_GET_BY_GROUP, FORMULAS_REPLACE, FORMULA_GROUPS_GET_BY_ACCESSIBLE
}
