/*
 * Declares the single pricing model a formula can have, FREE.
 */
package synevio.types.formula;

public enum FormulaPricingModel
{
	FREE
}
