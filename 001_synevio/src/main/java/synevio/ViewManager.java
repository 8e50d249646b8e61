package synevio;

/** The owner of a view that a DeferredRepaintTask shows again from its state, once it is initialized. */
abstract class ViewManager {
	boolean initialized;
	Object state;

	abstract boolean isUpdating();

	abstract void update(Object state);

	static ViewManager getView(ViewManager manager) {
		return manager;
	}
}
