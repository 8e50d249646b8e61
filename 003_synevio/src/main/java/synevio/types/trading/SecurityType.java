package synevio.types.trading;

/**
 * Kind of a security.
 */
public enum SecurityType {
	FUT, OPT, INVALID;
}
