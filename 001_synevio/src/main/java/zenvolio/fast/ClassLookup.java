package zenvolio.fast;

/**
 * Finds a class of the program by its name: with the loader of the program's own classes (which the starter sets
 * up), then with the thread's context loader.
 */
public class ClassLookup {

	/** The class of the name, or null. */
	public static Class<?> findClass(String name) {
		try {
			return Class.forName(name, false, ClassLookup.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			try {
				return Class.forName(name, false, Thread.currentThread().getContextClassLoader());
			} catch (ClassNotFoundException e2) {
				return null;
			}
		}
	}
}
