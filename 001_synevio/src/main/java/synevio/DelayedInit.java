package synevio;

/** The depth ladder's update that a DeferredRefresher makes once the event queue is idle. */
class DelayedInit {
	final ScrollHolder panel;

	DelayedInit(ScrollHolder panel) {
		this.panel = panel;
	}

	static DelayedInit getOwner(DelayedInit init) {
		return init;
	}
}
