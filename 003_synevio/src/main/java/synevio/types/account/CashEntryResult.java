package synevio.types.account;

/**
 * Whether a cash entry request or subscription succeeded.
 */
public enum CashEntryResult
{
	SUCCESS, FAILURE
}
