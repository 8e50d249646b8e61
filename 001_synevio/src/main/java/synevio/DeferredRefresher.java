/*
 * Runnable that calls EventQueueWrapper.waitForIdle, then updates the panel of the DelayedInit
 * owner.
 */
package synevio;

class DeferredRefresher implements Runnable {

	final DelayedInit owner;

	DeferredRefresher(DelayedInit delayedInit) {
		owner = delayedInit;
	}

	public void run() {
		EventQueueWrapper.waitForIdle();
		DelayedInit.getOwner(owner).panel.update();
	}

}
