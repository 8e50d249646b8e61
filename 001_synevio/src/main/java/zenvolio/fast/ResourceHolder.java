package zenvolio.fast;

public class ResourceHolder {
	private ConfigStore registry;
	private ClassLoader classLoader;

	public ResourceHolder() {
		registry = new ConfigStore();
		classLoader = ResourceHolder.class.getClassLoader();
	}
}
