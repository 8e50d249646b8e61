package synevio.types;

public enum SystemType
{
	UNKNOWN
}
