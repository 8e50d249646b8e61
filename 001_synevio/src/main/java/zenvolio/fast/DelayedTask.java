/*
 * Runnable that calls refresh on its LagMonitorThread's owner.
 */
package zenvolio.fast;

class DelayedTask implements Runnable {

	final LagMonitorThread owner;

	DelayedTask(LagMonitorThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.refresh();
	}

}
