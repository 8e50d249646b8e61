/*
 * Kinds of cash entry on an account: cash, commission or fee.
 */
package synevio.types.account;

public enum CashEntryType
{
	CASH, COMMISSION, FEE
}
