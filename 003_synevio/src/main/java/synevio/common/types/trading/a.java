package synevio.common.types.trading;

/**
 * The name map between the obfuscated and the original names of classes and fields. This
 * build keeps the original names, so each name maps to itself.
 */
public class a {
	/**
	 * The class name to load for a class name found in archived data.
	 */
	public static String a(String className) {
		return className;
	}

	/**
	 * The name of a field of a class in this build.
	 */
	public static String c(Class cls, String fieldName) {
		return fieldName;
	}
}
