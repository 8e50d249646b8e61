/*
 * Lists the two categories an account can fall under: HOUSE or FOREIGN_CUSTOMER.
 */
package synevio.types.account;

public enum AccountCategory
{
	HOUSE, FOREIGN_CUSTOMER
}
