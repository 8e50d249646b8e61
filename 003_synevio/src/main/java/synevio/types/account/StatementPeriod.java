/*
 * Statement periods; DAILY is the only period this enum offers.
 */
package synevio.types.account;

public enum StatementPeriod
{
	DAILY
}
