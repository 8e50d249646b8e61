package synevio.types.trading;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The names of the exchanges: the ISO (real) name that the servers use and the friendly name
 * shown to the user. Names without a registered pair stand for themselves.
 */
public class ExchangeNames {
	private static final ConcurrentHashMap<String, String> isoToFriendly = new ConcurrentHashMap<String, String>();
	private static final ConcurrentHashMap<String, String> friendlyToIso = new ConcurrentHashMap<String, String>();

	/**
	 * Registers the friendly name of an exchange, e.g. from its ExchangeInfo description.
	 */
	public static void put(String isoName, String friendlyName) {
		isoToFriendly.put(isoName, friendlyName);
		friendlyToIso.put(friendlyName, isoName);
	}

	/**
	 * The ISO name of an exchange given by either of its names.
	 */
	public static String getISOName(String key) {
		if (key == null)
			return null;
		String iso = friendlyToIso.get(key);
		return iso == null ? key : iso;
	}

	/**
	 * The friendly name of an exchange given by either of its names.
	 */
	public static String getFriendlyName(String key) {
		if (key == null)
			return null;
		String friendly = isoToFriendly.get(key);
		return friendly == null ? key : friendly;
	}

	/**
	 * The ISO name of a friendly name; deflt when the name is no registered friendly name.
	 */
	public static String getRealName(String friendlyName, String deflt) {
		String iso = friendlyName == null ? null : friendlyToIso.get(friendlyName);
		return iso == null ? deflt : iso;
	}
}
