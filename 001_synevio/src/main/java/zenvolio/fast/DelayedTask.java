package zenvolio.fast;

class DelayedTask implements Runnable {

	final LagMonitorThread owner;

	DelayedTask(LagMonitorThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LagMonitorThread.ownerOf(owner).refresh();
	}

}
