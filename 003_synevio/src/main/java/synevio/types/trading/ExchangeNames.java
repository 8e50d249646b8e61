package synevio.types.trading;

/**
 * The names of the exchanges: the ISO (real) name that the servers use and the friendly name
 * shown to the user. The servers of this build name each exchange by one name, so every name
 * stands for itself.
 */
public class ExchangeNames {

	/**
	 * The ISO name of an exchange given by either of its names.
	 */
	public static String getISOName(String key) {
		return key;
	}

	/**
	 * The friendly name of an exchange given by either of its names.
	 */
	public static String getFriendlyName(String key) {
		return key;
	}

	/**
	 * The ISO name of a friendly name; deflt when there is no name.
	 */
	public static String getRealName(String friendlyName, String deflt) {
		return friendlyName == null ? deflt : friendlyName;
	}
}
