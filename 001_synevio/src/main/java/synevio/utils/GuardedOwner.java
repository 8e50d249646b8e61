package synevio.utils;

/**
 * An owner whose FinalizerGuard, once the guard is collected, marks its state no longer active and wakes
 * those waiting on its lock.
 */
class GuardedOwner {
	final Object lock = new Object();
	final GuardedOwner state = this;
	volatile boolean active = true;
}
