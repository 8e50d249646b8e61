/*
 * When collected, marks its owner's state inactive under the owner's lock and wakes every thread
 * waiting on that lock.
 */
package synevio.utils;

/**
 * Finalizer guard class.
 */
class FinalizerGuard {
	final GuardedOwner owner;

	FinalizerGuard(GuardedOwner owner) {
		this.owner = owner;
	}

	@Override
	protected void finalize() throws Throwable {
		synchronized (owner.lock) {
			owner.state.active = false;
			owner.lock.notifyAll();
		}
		super.finalize();
	}
}
