package synevio.types.quotes;

/**
 * The fields of a depth level that an update changed.
 */
public enum DepthFlag {
	PRICE_CHANGED, NOT_IMPLIED_SIZE_CHANGED, IMPLIED_SIZE_CHANGED, NOT_IMPLIED_ORDER_COUNT_CHANGED, IMPLIED_ORDER_COUNT_CHANGED
}
