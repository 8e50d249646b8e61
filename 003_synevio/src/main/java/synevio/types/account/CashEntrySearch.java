package synevio.types.account;

/**
 * Which cash entries of an account a cash entry request asks for.
 */
public enum CashEntrySearch
{
	ALL
}
