package synevio.types.account;

/**
 * Which positions of an account a position request asks for.
 */
public enum PositionSearch
{
	START_OF_DAY, CURRENT
}
