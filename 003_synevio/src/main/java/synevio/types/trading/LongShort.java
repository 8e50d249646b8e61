package synevio.types.trading;

/**
 * Long or short position.
 */
public enum LongShort {
	LONG, SHORT;
}
