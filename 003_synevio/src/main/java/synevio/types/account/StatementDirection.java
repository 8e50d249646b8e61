/*
 * The three ways a statement lookup can go: before, exact or after.
 */
package synevio.types.account;

public enum StatementDirection
{
	BEFORE, EXACT, AFTER
}
