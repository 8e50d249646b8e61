package synevio.types.alerts;

/**
 * A boolean that may also be unknown (INVALID).
 */
public enum Throolean
{
	FALSE, TRUE, INVALID;

	public static Throolean of(Boolean b)
	{
		return b == null ? INVALID : b ? TRUE : FALSE;
	}
}
