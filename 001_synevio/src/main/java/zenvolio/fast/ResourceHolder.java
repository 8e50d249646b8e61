/*
 * Creates an empty Properties registry and records the class loader that loaded this class, both
 * at construction.
 */
package zenvolio.fast;

import java.util.Properties;

public class ResourceHolder {
	private Properties registry;
	private ClassLoader classLoader;

	public ResourceHolder() {
		registry = new Properties();
		classLoader = ResourceHolder.class.getClassLoader();
	}
}
