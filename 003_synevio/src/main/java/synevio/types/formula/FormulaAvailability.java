/*
 * Declares the single availability a formula can have, PRIVATE.
 */
package synevio.types.formula;

public enum FormulaAvailability
{
	PRIVATE
}
