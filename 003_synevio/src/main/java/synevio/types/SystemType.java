package synevio.types;

/**
 * The kind of system the servers run: live trading, or a demo whose accounts can be reset.
 */
public enum SystemType
{
	UNKNOWN, LIVE, DEMO;

	public boolean isResettableEnvironment()
	{
		return this == DEMO;
	}
}
