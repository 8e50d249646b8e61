package synevio.types.account;

/**
 * Which balances of an account a balance request asks for: those at the start of the day, or the current ones.
 */
public enum AccountBalanceSearch
{
	START_OF_DAY, CURRENT_OPEN
}
