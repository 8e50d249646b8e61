package synevio.types.trading;

/**
 * Short aliases for the ExchangeNames lookups.
 */
public class ExchangeNameAliases extends ExchangeNames {
	/**
	 * These only forward to ExchangeNames: iso gives getISOName and nice gives getFriendlyName.
	 */
	public static String iso(String key) {
		return getISOName(key);
	}
	public static String nice(String key) {
		return getFriendlyName(key);
	}
}
