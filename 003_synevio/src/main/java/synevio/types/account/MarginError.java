/*
 * Margin error kinds; the enum holds a single constant, NONE.
 */
package synevio.types.account;

public enum MarginError
{
	NONE
}
