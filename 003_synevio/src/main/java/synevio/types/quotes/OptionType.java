package synevio.types.quotes;

/**
 * Put or call.
 */
public enum OptionType {
	CALL, PUT;
}
