package synevio;

/** The owner of a view that a RefreshTask4 refreshes in full on the event thread. */
abstract class RefreshOwner {
	abstract void refresh(boolean full);

	static RefreshOwner getTarget(RefreshOwner owner) {
		return owner;
	}
}
