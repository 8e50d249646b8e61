package synevio.types.alerts;

public enum Throolean
{
	FALSE, TRUE, INVALID
}
